/*
 * Checks that ILiveService joins, switches the mic and leaves through whichever voice engine the
 * join's sdkType selects, by reading the engines' private fields after each call. The Zego test
 * sees its join and mic changes at once, while the GME test has to idle the main looper before
 * each check. The last test shows that an sdkType with no engine behind it fails the join with
 * code -1.
 */
package com.fenlario.lib.liveimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.JoinParams;

import com.tencent.TMG.ITMGContext;

import im.zego.zegoexpress.ZegoExpressEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceTest {
    /**
     * Reads a private field of the engine instance that ZegoExpressEngine.getEngine() returns, so
     * the test can see the room, token, mic and stream state the service left in it.
     */
    private static Object engine(String name) throws Exception {
        Field field = ZegoExpressEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ZegoExpressEngine.getEngine());
    }

    @Test
    public void aZegoJoinLogsIntoTheRoomAndTheMicAndOwnStreamReachTheEngine() throws Exception {
        ILiveService live = ServiceCenter.get(ILiveService.class);
        // The service is set up for uid 1001, the same uid the join parameters and the own stream
        // name "12345_1001" carry.
        live.init(1001, false);
        // A one-element array lets the anonymous callback record success, since a captured local
        // must be effectively final.
        final boolean[] joined = {false};
        live.joinChannel(new JoinParams() {
            public String channelId() { return "12345"; }
            public long uid() { return 1001; }
            public boolean isBroadcaster() { return false; }
            public int roomType() { return 2; }
            public String permissionKey() { return "key-1"; }
            // With sdkType 3 the Zego fields below are the ones that change, so this join goes to
            // the Zego engine.
            public int sdkType() { return 3; }
        }, new ILiveService.JoinCallback() {
            public void onJoinSuccess() { joined[0] = true; }
            public void onJoinFail(int code) { }
        });
        // This is checked right after joinChannel with no looper idling, so the Zego path reports
        // success before the call returns.
        assertTrue(joined[0]);
        // The channel id becomes the engine's room id, and the permission key becomes its token.
        assertEquals("12345", engine("roomID"));
        assertEquals("key-1", engine("token"));
        live.enableMic();
        assertFalse((Boolean) engine("micMuted"));
        live.disableMic();
        assertTrue((Boolean) engine("micMuted"));
        // Only a stream of one's own (holding the uid) is published.
        assertFalse(live.startPublishing("12345_2002"));
        assertTrue(live.startPublishing("12345_1001"));
        assertEquals("12345_1001", engine("publishingStreamID"));
        live.leaveChannel();
        // Leaving the channel sets the room id back to null.
        assertEquals(null, engine("roomID"));
    }

    @Test
    public void aGmeJoinEntersTheRoomOfTheChannelAndTheMicReachesTheEngine() throws Exception {
        ILiveService live = ServiceCenter.get(ILiveService.class);
        live.init(1001, false);
        final boolean[] joined = {false};
        live.joinChannel(new JoinParams() {
            public String channelId() { return "777"; }
            public long uid() { return 1001; }
            public boolean isBroadcaster() { return true; }
            public int roomType() { return 2; }
            public String permissionKey() { return ""; }
            // sdkType 1 takes the GME path, and an empty permission key is still enough for the
            // join to succeed.
            public int sdkType() { return 1; }
        }, new ILiveService.JoinCallback() {
            public void onJoinSuccess() { joined[0] = true; }
            public void onJoinFail(int code) { }
        });
        // The GME join reports through the main looper, so the looper is idled up to 100 times
        // until the callback has run.
        for (int i = 0; i < 100 && !joined[0]; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(joined[0]);
        // The test reads the instance that GetInstance returns, so it relies on the service having
        // joined through that same context.
        ITMGContext gme = ITMGContext.GetInstance(null);
        assertEquals("777", field(gme, "roomId"));
        live.enableMic();
        // Each mic change also goes through the main looper, so audioSend is read only after
        // idling it.
        ShadowLooper.idleMainLooper();
        assertTrue((Boolean) field(gme.GetAudioCtrl(), "audioSend"));
        live.disableMic();
        ShadowLooper.idleMainLooper();
        assertFalse((Boolean) field(gme.GetAudioCtrl(), "audioSend"));
        live.leaveChannel();
        ShadowLooper.idleMainLooper();
        assertEquals(null, field(gme, "roomId"));
    }

    /**
     * Same as engine but for any object; getDeclaredField finds only fields declared on the
     * owner's own runtime class, not on its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aSdkTypeWithoutAnEngineFailsTheJoin() {
        // The code starts at 0, so reading -1 proves that onJoinFail ran and passed that code.
        final int[] code = {0};
        // No init is called first, yet the unsupported sdkType still fails the join, and it fails
        // synchronously.
        ServiceCenter.get(ILiveService.class).joinChannel(new JoinParams() {
            public String channelId() { return "1"; }
            public long uid() { return 1; }
            public boolean isBroadcaster() { return false; }
            public int roomType() { return 2; }
            public String permissionKey() { return ""; }
            public int sdkType() { return 2; }
        }, new ILiveService.JoinCallback() {
            public void onJoinSuccess() { }
            public void onJoinFail(int c) { code[0] = c; }
        });
        assertEquals(-1, code[0]);
    }
}
