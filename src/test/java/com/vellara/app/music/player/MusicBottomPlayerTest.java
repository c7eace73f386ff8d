/*
 * Plays a song from the device's music folder through MusicBottomPlayer, a view over
 * IMusicService, hosted in a plain SupportActivity. A local server from music/server.json serves
 * the connection, which is reached through link.port. The test writes a three-byte file named
 * sunny day.mp3 into a bar folder under the public Music directory. It taps play and waits until
 * the music context is playing that file, then checks the shown name and the icon; a second tap
 * pauses. The finally block stops and releases music so no later test starts with a song on.
 */
package com.vellara.app.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.garradex.miya.service.music.IMusicService;
import com.vellara.app.R;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The music bar over the app's music service: a tap plays the device's song, another pauses it. */
@RunWith(RobolectricTestRunner.class)
public class MusicBottomPlayerTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                MusicBottomPlayerTest.class.getResourceAsStream("/music/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Test
    public void theBarPlaysTheSongOfTheMusicFolderAndPausesIt() throws Exception {
        IMusicService music = ServiceCenter.get(IMusicService.class);
        music.getMusicContext().realseAll();   // services outlive a test's app: no song of another test is on
        // The folder sits under the public Music directory, and mkdirs creates it if it is
        // missing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "bar");
        folder.mkdirs();
        File song = new File(folder, "sunny day.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The activity is closed by try-with-resources when the test ends.
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            MusicBottomPlayer bar = new MusicBottomPlayer(host.get());
            host.get().setContentView(bar);
            ShadowLooper.idleMainLooper();
            ImageView play = bar.findViewById(R.id.palyer_option_play);

            play.performClick();
            // Requires both the playing state and the written file's path, so a different current
            // song cannot satisfy the wait.
            await(() -> music.getMusicContext().isPlaying()
                    && song.getPath().equals(music.getMusicContext().getCurrentMusic().getPath()));
            ShadowLooper.idleMainLooper();
            // The bar shows the file name without its .mp3 extension.
            assertEquals("sunny day", ((TextView) bar.findViewById(R.id.player_song_name_tv)).getText().toString());
            // While the song plays, the button shows paly_icon_big.
            assertEquals(R.drawable.paly_icon_big, shadowOf(play.getDrawable()).getCreatedFromResId());

            play.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(music.getMusicContext().isPlaying());
            // After the second tap the context is paused and the button shows pause_icon_big.
            assertEquals(R.drawable.pause_icon_big, shadowOf(play.getDrawable()).getCreatedFromResId());
        } finally {
            // Stops and releases in finally, so music is off even after a failed assertion.
            music.stop(0);
            music.getMusicContext().realseAll();
        }
    }

    /**
     * Polls done every 10 ms and pumps the main looper between polls; fails after 60 s.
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
