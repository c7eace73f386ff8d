/*
 * Each test logs user 3001 in against a test server serving community/server.json and a fresh
 * storage server, then creates a group through the community service and waits for the
 * CreatOrUpdataGroupEvent the subscriber stores. The storage server's endpoint is given to the app
 * as the oss.endpoint property before login, and it is stopped and cleared after logout.
 */
package com.garradex.miya.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.storage.StorageManager;
import com.garradex.miya.community.event.CommunityEvent;
import com.garradex.miya.service.user.IUserService;
import com.vellara.server.OssStandIn;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Creating a community group with a picture from the phone, as the group screens ask the
 * community service: the picture is compressed, put into the storage stand-in, and the group is
 * created with its address; a picture the storage does not take creates no group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCtrlTest {
    /**
     * One server for the whole class; the storage server is per test.
     */
    private static ServerStandIn server;
    private OssStandIn oss;
    /**
     * JUnit builds a new instance for each test, so this starts as null and await(result != null)
     * waits only for that test's event.
     */
    private CommunityEvent.CreatOrUpdataGroupEvent result;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                GroupCtrlTest.class.getResourceAsStream("/community/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        oss = new OssStandIn(0);
        // Set before the login and before the upload that reads it.
        System.setProperty("oss.endpoint", oss.getEndpoint());
        EventBus.register(this);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13700000001", "carrier-3001");
        // Waits only for the profile id, not for the link to be authenticated.
        await(() -> user.getUserSession().getMasterProfile().getId() == 3001);
    }

    @After
    public void logOut() {
        EventBus.unregister(this);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        ShadowLooper.idleMainLooper();
        oss.stop();
        System.clearProperty("oss.endpoint");
    }

    @Subscribe
    public void onEvent(CommunityEvent.CreatOrUpdataGroupEvent event) {
        result = event;
    }

    @Test
    public void aGroupWithAPhonePictureGetsTheStoredPicture() throws Exception {
        File picture = picture();
        // Passes the picture's file path, the group name, the description and 0.
        ServiceCenter.get(ICommunitySvr.class).getGroupCtrl().creatGroupOrUpdataGroup(picture.getPath(), "Night owls", "We sing late", 0);
        await(() -> result != null);

        // The event's message serves as the failure text, so a failed creation shows why.
        assertTrue(result.msg, result.success);
        assertEquals(77, result.groupId);
        // The photo address is on the storage server's endpoint, under "/16/".
        assertTrue(result.groupPhoto, result.groupPhoto.startsWith(oss.getEndpoint() + "/16/"));
        // The path part of the stored address is the key into the storage server's objects.
        String path = URI.create(result.groupPhoto).getPath();
        byte[] stored = oss.object(path);
        assertNotNull(stored);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
        // The 2560 x 1600 original, scaled to a longest side of 1280, becomes 1280 x 800.
        assertEquals("the stored copy is scaled down", 1280, Math.max(bounds.outWidth, bounds.outHeight));
        // The upload names this server callback for the stored object.
        assertEquals("miya.phome.PHomeIntObj.UresOssCallback", oss.callback(path));
        assertTrue(server.served.contains("community.CommunityExtObj.CreateOrUpdataGroup"));
        assertTrue("the original stays", picture.exists());
        // The compressed copy under the cache's community/create directory is removed after the
        // upload.
        assertFalse("the compressed copy is gone", cacheDir().exists());
    }

    @Test
    public void aPictureTheStorageDoesNotTakeCreatesNoGroup() throws Exception {
        // With the storage server stopped before the call, the upload fails.
        oss.stop();
        ServiceCenter.get(ICommunitySvr.class).getGroupCtrl().creatGroupOrUpdataGroup(picture().getPath(), "Night owls", "We sing late", 0);
        await(() -> result != null);

        assertFalse(result.success);
        assertEquals("上传失败", result.msg);
        // After a failed upload the group method is never called on the server.
        assertFalse(server.served.contains("community.CommunityExtObj.CreateOrUpdataGroup"));
    }

    /** A 2560 x 1600 picture in the phone's files. */
    private static File picture() throws Exception {
        // A solid blue bitmap; PNG is lossless, so the quality value 100 has no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(2560, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(BaseApp.getContext().getFilesDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File cacheDir() {
        // The cache directory where the compressed copy is written during an upload.
        return new File(StorageManager.getInstance().getDir(StorageManager.StorageType.Cache), "community/create");
    }

    /**
     * Polls every 10 ms and idles the main looper each time; fails after 60 seconds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
