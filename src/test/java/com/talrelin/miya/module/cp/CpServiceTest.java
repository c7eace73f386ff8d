package com.talrelin.miya.module.cp;

import static com.vellara.app.ScreenTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.cp.ICPService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import pb.nano.BlinddateExt;

/** The CP (blind date) service's pushes, from the app's start: the scenes' config and a date's result. */
@RunWith(RobolectricTestRunner.class)
public class CpServiceTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                CpServiceTest.class.getResourceAsStream("/cp/server.json"), StandardCharsets.UTF_8));
        // The app reads this port when the login opens its long link, so it must be set before
        // signIn runs.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // The tokens of user 1001 start with tk1001-; an earlier test's session is reused instead
        // of logging in again.
        if (!user.getUserSession().getToken().startsWith("tk1001-")) {
            user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        }
        await(() -> user.getUserSession().getToken().startsWith("tk1001-") && ServiceCenter.get(ConnectService.class).isAuthed());
        server.awaitLongLink(5000);
    }

    /** A direct scene keeps its own path, an mp4 scene its video and picture; a scene without an id is skipped. */
    @Test
    public void aPushedSceneConfigSortsTheScenesByTheirResources() throws Exception {
        BlinddateExt.BlindDateResConfRes config = new BlinddateExt.BlindDateResConfRes();
        // Three scenes: id 1 of type 1 with a direct path, id 2 of type 2 with an mp4 and a
        // picture, and id 0.
        config.resLsit = new BlinddateExt.BlindDateRes[]{scene(1, "heart.json", 1, "", ""),
                scene(2, "kiss.zip", 2, "kiss.mp4", "kiss.png"), scene(0, "none.json", 1, "", "")};
        ICPService cp = ServiceCenter.get(ICPService.class);
        // Scene 1's type becomes 1 only from the pushed config, so this waits for the push to be
        // handled.
        sendUntil(() -> cp.getCpSceneResType(1) == 1, 900005, config);
        assertEquals("heart.json", cp.getCpScenePathArray().get(1));
        assertEquals(2, cp.getCpSceneResType(2));
        // For a type 2 scene the path lookup gives mp4Zip, kiss.mp4, and not the url kiss.zip.
        assertEquals("kiss.mp4", cp.getCpScenePathArray().get(2));
        assertEquals("kiss.png", cp.getCpSceneImagePathArray().get(2));
        // The scene with id 0 gets no type, so the lookup answers 0.
        assertEquals(0, cp.getCpSceneResType(0));
        // The scene list still holds all three pushed entries, id 0 included; only the type and
        // path lookups leave it out.
        assertEquals(3, cp.getSceneInfoList().size());
    }

    @Test
    public void aDatesPushedResultShowsItsWords() throws Exception {
        BlinddateExt.BlindDateResultAndBanner result = new BlinddateExt.BlindDateResultAndBanner();
        BlinddateExt.BlindDateRes scene = new BlinddateExt.BlindDateRes();
        scene.result = new BlinddateExt.Result();
        // The service toasts the scene result's getMsg text, and the wait on the next lines
        // matches that exact text.
        scene.result.getMsg = "Alice and Bob are a couple";
        result.info = new BlinddateExt.BlindDateRes[]{scene};
        sendUntil(() -> "Alice and Bob are a couple".equals(ShadowToast.getTextOfLatestToast()), 900006, result);
    }

    private static BlinddateExt.BlindDateRes scene(long id, String url, long type, String mp4, String picture) {
        BlinddateExt.BlindDateRes scene = new BlinddateExt.BlindDateRes();
        scene.id = id;
        scene.url = url;
        scene.type = type;
        scene.mp4Zip = mp4;
        scene.mp4Image = picture;
        return scene;
    }

    /** Sends the push (again every 5 s, should a link have been left) until done. */
    private static void sendUntil(Callable<Boolean> done, int cmdId, com.google.protobuf.nano.MessageNano push) throws Exception {
        // next starts at 0 so the first pass pushes at once; the push is then repeated at most
        // every 5000 ms until done or until 60 s have passed.
        long next = 0;
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (System.currentTimeMillis() > next) {
                server.push(cmdId, push);
                next = System.currentTimeMillis() + 5000;
            }
            // The looper idles 50 ms per pass so posted work such as the toast runs between
            // checks.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
