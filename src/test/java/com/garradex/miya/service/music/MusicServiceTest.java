/*
 * Local playback tests put files in the public music folder, play them through the music service
 * and read fields of the voice engine's media player by reflection to see what it plays and
 * whether it is paused. Other tests drive the service with bus events from the room's audio
 * (mixing finished, a voice clip starting and stopping, leaving the chair). The search test counts
 * the song events the service posts for server answers. Each test subscribes and logs in as uid
 * 1001 first; afterwards it unsubscribes, stops music and logs out.
 */
package com.garradex.miya.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.LeaveChairEvent;
import com.fenlario.lib.liveapi.LiveEvent;
import com.garradex.miya.service.user.IUserService;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The music service from the app's start: the device's songs played into the voice engine, and
 * the server's song lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private static ServerStandIn server;
    /**
     * Song events in arrival order; the search test counts them to know each answer has come.
     */
    private final List<SongEvent> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                MusicServiceTest.class.getResourceAsStream("/music/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        EventBus.register(this);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed() && user.getUserSession().getMasterProfile().getId() == 1001);
    }

    @After
    public void logOut() {
        EventBus.unregister(this);
        // Music stops before the logout, so no song carries into the next test.
        music().stop(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Subscribe
    public void onSongs(SongEvent event) {
        events.add(event);
    }

    private static IMusicService music() {
        return ServiceCenter.get(IMusicService.class);
    }

    @Test
    public void aSongFileInTheMusicFolderIsListedAndPlaysPausesAndGoesOnToTheNextInTheEngine() throws Exception {
        // A subfolder of the music folder: the listing must find songs below the top level too.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "mine");
        File first = song(folder, "a.mp3");
        File second = song(folder, "b.mp3");
        // A non-audio file in the same folder, so the list must hold only the two mp3 files, a
        // before b.
        song(folder, "notes.txt");

        List<Music> musics = music().getLocalMusicList();
        assertEquals(2, musics.size());
        assertEquals(first.getPath(), musics.get(0).getPath());
        assertEquals(second.getPath(), musics.get(1).getPath());

        music().play(musics.get(0));
        // The player's resource is the path it was given; the wait also needs its playing flag.
        await(() -> first.getPath().equals(player("resource")) && (Boolean) player("playing"));
        assertTrue(music().getMusicContext().isPlaying());

        music().pause();
        // Pause and resume act at once: the player's flags are checked without a wait.
        assertTrue((Boolean) player("paused"));
        assertFalse(music().getMusicContext().isPlaying());

        music().resume();
        assertFalse((Boolean) player("paused"));
        // The engine says the song ended: the next one in the list plays.
        EventBus.post(new LiveEvent.AudioMixingFinished());
        await(() -> second.getPath().equals(player("resource")) && (Boolean) player("playing"));
    }

    @Test
    public void aVoiceClipPausesTheSongUntilASecondAfterItEndsAndLeavingTheSeatPausesIt() throws Exception {
        File file = song(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "c.mp3");
        music().play(music().getLocalMusicList().get(0));
        await(() -> file.getPath().equals(player("resource")) && (Boolean) player("playing"));

        // A voice clip starting pauses the song at once.
        EventBus.post(new SimpleAudioEvent.OnPlayEvent("clip.aac"));
        assertTrue((Boolean) player("paused"));
        EventBus.post(new SimpleAudioEvent.OnStopEvent());
        // 500 ms after the clip stops the song is still paused; after another 600 ms (1100 ms in
        // all) it plays again, so the resume falls between those two points.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue((Boolean) player("paused"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse((Boolean) player("paused"));

        // The room's audio says the player left the mic.
        EventBus.post(new LeaveChairEvent());
        assertTrue((Boolean) player("paused"));
        assertFalse(music().getMusicContext().isPlaying());
    }

    @Test
    public void aSearchListsTheServersSongsWithTheWordAndAnAddedSongIsInTheOwnList() throws Exception {
        // Keyword search, page 1, 20 per page; its event is the first and carries two songs.
        music().queryKeyWordMiusicList("晴", 1, 20);
        await(() -> events.size() == 1);
        assertEquals(SongEvent.SEARCH, events.get(0).getEventId());
        assertEquals(2, events.get(0).getSongList().length);
        assertEquals("晴天", events.get(0).getSongList()[0].name);

        // Adding song 8 brings the second event, so the cloud list's answer is the third, of type
        // MY_SONG with Yesterday first.
        music().updateMyMusic(8);
        await(() -> events.size() == 2);
        music().queryMyCloudMusicList(1, 20);
        await(() -> events.size() == 3);
        assertEquals(SongEvent.MY_SONG, events.get(2).getEventId());
        assertEquals("Yesterday", events.get(2).getSongList()[0].name);
    }

    private static File song(File folder, String name) throws Exception {
        // Creates the folder if needed and writes a three-byte file; the file is returned for path
        // comparisons.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** A field of the voice engine's media player. */
    private static Object player(String name) throws Exception {
        // Each step reads a field declared on the object's own class through getDeclaredField, so
        // a field inherited from a superclass would throw NoSuchFieldException.
        Object engine = field(ServiceCenter.get(ILiveService.class), "mZego");
        Object player = field(engine, "mediaPlayer");
        return field(player, name);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
