/*
 * Checks the app's connect stack end to end against one ServerStandIn loaded from
 * /connect/server.json. It covers request and answer, error answers, pushes over the long link,
 * requests queued until the long link is up, and how cache policies handle a failed call.
 * Suspending calls are driven through a hand-built Continuation in call. Every wait goes through
 * await, which pumps the Robolectric main looper until its condition holds.
 */
package com.dalvenix.core.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.cache.policy.CachePolicy;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.service.ServiceCenter;
import com.google.protobuf.nano.MessageNano;
import com.vellara.server.ServerStandIn;
import com.vellara.service.protocol.suspends.KeyValueApi;
import com.vellara.service.protocol.suspends.RpcResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import proto.nano.keyvalue.GetKeyValueReq;
import proto.nano.keyvalue.GetKeyValueRes;

/**
 * The app's connect code against the server stand-in on loopback (port set through "link.port").
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Started once and shared by every test. A test that changes its data must restore the file
     * data, as the cache test does in its finally block.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, data());
        // Set before any test runs, so the first connect goes to this server's port.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    /**
     * Returns a fresh reader on every call, so startServer and the cache test's restore each get
     * an unread stream. A missing resource gives a null stream, and the reader constructor then
     * throws.
     */
    private static Reader data() {
        return new InputStreamReader(ConnectTest.class.getResourceAsStream("/connect/server.json"), StandardCharsets.UTF_8);
    }

    @Test
    public void aRequestGoesToTheServerAndItsAnswerComesBack() throws Exception {
        // Expects night_mode to answer on with isNew true, and the server to record the full
        // servant and method name it served.
        RpcResult<GetKeyValueRes> result = call(c -> KeyValueApi.INSTANCE.getKeyValue("night_mode", null, c));
        assertTrue(result.isSuccess());
        assertEquals("on", result.getRes().value);
        assertTrue(result.getRes().isNew);
        assertTrue(server.served.contains("keyvalue.KeyvalueExtObj.GetKeyValue"));
    }

    @Test
    public void anErrorAnswerReachesTheCallerWithItsCodeAndMessage() throws Exception {
        // Expects the error answer's code and message to reach RpcResult unchanged.
        RpcResult<?> result = call(c -> KeyValueApi.INSTANCE.setKeyValue("sign", "bad", null, c));
        assertFalse(result.isSuccess());
        assertEquals(31073, result.getCode());
        assertEquals("sensitive word", result.getMsg());
    }

    @Test
    public void aPushReachesTheListenersOfItsCommand() throws Exception {
        // Slot 0 takes the PushListener message and slot 1 the ClassPushListener one, so each
        // listener kind is checked on its own.
        final MessageNano[] got = new MessageNano[2];
        TransmitService.getInstance().registerPush(new PushListener() {
            @Override
            public void onPush(int cmdId, MessageNano message, Map<String, String> headers) {
                got[0] = message;
            }
        }, 990016, GetKeyValueRes.class);
        TransmitService.getInstance().registerPush(new ClassPushListener() {
            @Override
            public void onPush(int cmdId, Class clazz, MessageNano message, Map<String, String> headers) {
                got[1] = message;
            }
        }, 990017, GetKeyValueRes.class);
        // Pushes travel over the long link, so the test starts it and waits up to 5000 ms for the
        // server to see it.
        ServiceCenter.get(ConnectService.class).checkAndStartService();
        assertTrue(server.awaitLongLink(5000));

        GetKeyValueRes push = new GetKeyValueRes();
        push.value = "pushed";
        server.push(990016, push);
        server.push(990017, push);
        await(() -> got[0] != null && got[1] != null);
        assertEquals("pushed", ((GetKeyValueRes) got[0]).value);
        assertEquals("pushed", ((GetKeyValueRes) got[1]).value);
    }

    @Test
    public void requestsWaitInTheQueueUntilTheLongLinkIsUp() throws Exception {
        ConnectService connect = ServiceCenter.get(ConnectService.class);
        connect.stopConnect();
        // Nothing listens on port 1: the link can't come up.
        System.setProperty("link.port", "1");

        // With no server a short-link request fails at once as a network error.
        RpcResult<?> failed = call(c -> KeyValueApi.INSTANCE.getKeyValue("night_mode", null, c));
        assertEquals(DataException.CODE_NETWORK, failed.getCode());

        final Object[] answer = new Object[1];
        GetKeyValueReq req = new GetKeyValueReq();
        req.key = "night_mode";
        // With the short link off and the long link on, this request has to wait for the long link
        // instead of failing like the call above.
        new DataRequest<GetKeyValueReq, GetKeyValueRes>("keyvalue.KeyvalueExtObj", "GetKeyValue", req, new GetKeyValueRes()) {
            @Override
            public boolean shortLinkSupport() {
                return false;
            }

            @Override
            public boolean longLinkSupport() {
                return true;
            }

            @Override
            public void onResponse(GetKeyValueRes response, boolean fromCache) {
                answer[0] = response;
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                answer[0] = error;
            }
        }.execute();
        // After half a second and an idled looper there must be no answer and no link, which shows
        // the request is held and not failed.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(null, answer[0]);
        assertFalse(connect.isLongLinkConnected());

        // The real port goes back before the clock jumps, so the retry connects to this server.
        System.setProperty("link.port", String.valueOf(server.getPort()));
        // The link retries a few seconds after a failed connect.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        await(() -> answer[0] != null);
        assertEquals("on", ((GetKeyValueRes) answer[0]).value);
        assertTrue(connect.isLongLinkConnected());
    }

    @Test
    public void keptAnswersStandInForFailedOnesByTheRequestsCachePolicy() throws Exception {
        final List<Object> got = new ArrayList<>();
        // The first fetch is answered from the network, giving on with fromCache false; the later
        // fetches expect this answer to have been kept.
        fetch(CachePolicy.NET_FIRST, got);
        await(() -> got.size() == 1);
        assertEquals("on false", got.get(0));

        // The same call now answers with code 500 and message down.
        server.setData(new StringReader("{\"calls\": {\"keyvalue.KeyvalueExtObj.GetKeyValue\": {\"code\": 500, \"msg\": \"down\"}}}"));
        try {
            got.clear();
            // NET_FIRST against the failing server is expected to give only the kept answer,
            // marked fromCache true, and no error.
            fetch(CachePolicy.NET_FIRST, got);
            await(() -> got.size() == 1);
            assertEquals("on true", got.get(0));

            got.clear();
            // CACHE_FIRST is expected to give the kept answer first and then the network error, as
            // two callbacks in that order.
            fetch(CachePolicy.CACHE_FIRST, got);
            await(() -> got.size() == 2);
            assertEquals("on true", got.get(0));
            assertEquals("error 500 down", got.get(1));

            got.clear();
            // NET_ONLY is expected to skip the kept answer and report only the error.
            fetch(CachePolicy.NET_ONLY, got);
            await(() -> got.size() == 1);
            assertEquals("error 500 down", got.get(0));
        } finally {
            server.setData(data());
        }
    }

    /**
     * Sends GetKeyValue for night_mode under the given policy and records each callback as text:
     * the value plus fromCache, or error with code and message.
     */
    private static void fetch(CachePolicy policy, final List<Object> got) {
        GetKeyValueReq req = new GetKeyValueReq();
        req.key = "night_mode";
        new DataRequest<GetKeyValueReq, GetKeyValueRes>("keyvalue.KeyvalueExtObj", "GetKeyValue", req, new GetKeyValueRes()) {
            @Override
            public void onResponse(GetKeyValueRes response, boolean fromCache) {
                got.add(response.value + " " + fromCache);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                got.add("error " + error.getCode() + " " + error.getMessage());
            }
        }.execute(policy);
    }

    /**
     * A suspend function called from Java takes this Continuation and returns either its result or
     * COROUTINE_SUSPENDED.
     */
    interface Call {
        Object start(Continuation<Object> c);
    }

    /** Runs one suspending request and waits for the RpcResult it resumes with. */
    @SuppressWarnings("unchecked")
    private static <T> RpcResult<T> call(Call call) throws Exception {
        final Object[] box = new Object[1];
        // With an empty context there is no dispatcher, so resumeWith runs on whichever thread
        // resumes and simply stores the result.
        Object r = call.start(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                box[0] = result;
            }
        });
        // A call that completes without suspending returns its result here and never calls
        // resumeWith, so that value is taken directly.
        if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) box[0] = r;
        await(() -> box[0] != null);
        assertNotNull(box[0]);
        return (RpcResult<T>) box[0];
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Each wait is allowed up to 60000 ms of wall-clock time before it fails with timed out.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Under Robolectric, callbacks posted to the main looper run only when it is idled, so
            // each turn idles it and then sleeps 10 ms to let background threads progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
