/*
 * Walks the hall's card list after a full login by SMS code against a server scripted from
 * /hall/cards.json. loginToHall starts from the package's launch activity, types the phone number,
 * reads the code back from the server and opens the hall. card then scrolls the hall's list to one
 * position and returns the visible texts that start at that card's title. Taps are made on views
 * found by text, and their effect is read from the next started activity's intent or from the
 * server's count of served calls. Open screens are kept in opened and closed after each test,
 * which also resets the room state and logs out.
 */
package com.vellara.app.hall;

import static com.vellara.app.ScreenTestSupport.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.hall.hall.submore.TabMoreActivity;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.RoomActivity;
import com.vellara.app.room.api.bean.RoomEnterParams;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The hall's cards of the types whose factories or item adapters came in last, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HallCardsTest {
    /**
     * The number typed at login; it is also the key under which the server's SMS code is fetched.
     */
    private static final String PHONE = "13800000001";
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                HallCardsTest.class.getResourceAsStream("/hall/cards.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void closeScreens() {
        // Room state is reset and the user is logged out before the screens are torn down, so each
        // test starts again from login.
        ServiceCenter.get(com.garradex.miya.service.room.IRoomService.class).getRoomStateMgr().setState(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        for (ActivityController<?> screen : opened) {
            // Each controller goes through pause, stop and destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void eachCardShowsItsItemsAndARoomTapEntersTheRoom() throws Exception {
        HallActivity page = loginToHall();
        // Example: card(page, 0, "小房间", 5) returns the title and the four texts shown after it.
        assertEquals(Arrays.asList("小房间", "1", "Bob's room", "0", "Party"), card(page, 0, "小房间", 5));
        assertEquals(Arrays.asList("人气房间", "1", "Party"), card(page, 1, "人气房间", 3));
        assertEquals(Arrays.asList("附近的人", "Bob", "2.4km"), card(page, 2, "附近的人", 3));
        assertEquals(Arrays.asList("缘分", "Bob", "上海"), card(page, 3, "缘分", 3));
        assertEquals(Arrays.asList("听单", "Bob", "7\""), card(page, 4, "听单", 3));
        assertEquals(Arrays.asList("推荐关注", "一键关注", "Bob"), card(page, 5, "推荐关注", 3));
        assertEquals(Arrays.asList("陪玩列表", "1", "Bob's room", "“唱歌”"), card(page, 6, "陪玩列表", 4));
        assertEquals(Arrays.asList("派对房", "Bob's room", "扩列", "1"), card(page, 9, "派对房", 4));
        assertEquals(Arrays.asList("广播", "交友广播", "Alice：hello", "Bob", "来玩呀"), card(page, 10, "广播", 5));

        // A player's card in the list enters the room the player is in.
        card(page, 6, "陪玩列表", 1);
        ((View) findText(page, "“唱歌”").getParent().getParent()).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = started(RoomActivity.class.getName())) != null);
        // The started room intent carries the room id in its RoomEnterParams extra, and this
        // card's room is 52.
        assertEquals(52L, room[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());
    }

    @Test
    public void theBountyCardsShowEachBountysStateAndATapEntersItsRoom() throws Exception {
        HallActivity page = loginToHall();
        assertEquals(Arrays.asList("赛事报名", "周赛", "微信区", "点击报名", "夜赛", "QQ区", "差7人即可开赛"),
                card(page, 12, "赛事报名", 7));
        assertEquals(Arrays.asList("赛事", "杯赛", "微信区 五排"), card(page, 13, "赛事", 3));

        // A registered bounty with an open room enters it.
        card(page, 12, "赛事报名", 1);
        ((View) findText(page, "夜赛").getParent()).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = started(RoomActivity.class.getName())) != null);
        assertEquals(52L, room[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());
    }

    @Test
    public void aBannerOrLinkTapOpensItsLink() throws Exception {
        HallActivity page = loginToHall();
        // Position 7 is the banner card; its image's parent is the click target.
        card(page, 7, "活动", 1);
        ((View) page.findViewById(R.id.hall_card_banner_iv).getParent()).performClick();
        Intent[] more = new Intent[1];
        await(() -> (more[0] = started(TabMoreActivity.class.getName())) != null);
        // The link opens the more page for the tab named yule.
        assertEquals("yule", more[0].getStringExtra("tab"));

        // The banner nav card's big link opens it the same way.
        card(page, 11, "玩法推荐", 1);
        ((View) page.findViewById(R.id.ivBg).getParent()).performClick();
        await(() -> (more[0] = started(TabMoreActivity.class.getName())) != null);
        assertEquals("yule", more[0].getStringExtra("tab"));
    }

    @Test
    public void followAllAsksTheServerToFollowEachUser() throws Exception {
        HallActivity page = loginToHall();
        card(page, 5, "推荐关注", 1);
        // The count before the tap is kept because served counts every call this class's static
        // server has answered.
        long before = served("friend.FriendExtObj.FriendOper");
        findText(page, "一键关注").performClick();
        // Waits for exactly one more FriendOper call; if the count went past before + 1, the loop
        // would run until its timeout.
        await(() -> served("friend.FriendExtObj.FriendOper") == before + 1);
    }

    @Test
    public void anOrderTapPlaysItsVoiceAndASecondTapStopsIt() throws Exception {
        // Registers a 7000 ms clip for that path so the shadow media player can prepare it; the
        // card shows its length as 7".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/1002.mp3"), new ShadowMediaPlayer.MediaInfo(7000, 0));
        HallActivity page = loginToHall();
        card(page, 4, "听单", 3);
        ((View) findText(page, "7\"").getParent()).performClick();
        // While the clip plays, the label switches to the playing text; a second tap on that row
        // brings the length back.
        await(() -> findText(page, "播放中") != null);
        ((View) findText(page, "播放中").getParent()).performClick();
        await(() -> findText(page, "7\"") != null);
    }

    /** The card at that position: its title and the texts after it. */
    private static List<String> card(Activity page, int position, String title, int count) throws Exception {
        RecyclerView cards = page.findViewById(R.id.rv_hall_cards);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > position);
        cards.scrollToPosition(position);
        await(() -> shownTexts(page).contains(title));
        List<String> texts = shownTexts(page);
        int at = texts.indexOf(title);
        return texts.subList(at, Math.min(texts.size(), at + count));
    }

    /** The app from its start: the user logs in by SMS code and lands on the hall. */
    private HallActivity loginToHall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent of the app's own package names the first screen, which is opened by
        // its class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity select = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // The privacy row is tapped before the phone number is entered and sent.
        select.findViewById(com.vellara.app.modules.user.R.id.ll_privacy).performClick();
        ((EditText) select.findViewById(com.vellara.app.modules.user.R.id.et_phone_id)).setText(PHONE);
        select.findViewById(com.vellara.app.modules.user.R.id.btn_next).performClick();
        Intent[] sms = new Intent[1];
        // The code screen is waited for by class name and opened from the intent that started it.
        await(() -> (sms[0] = started("com.vellara.app.user.login.login.LoginSmsCodeActivity")) != null);
        Activity code = open(Class.forName(sms[0].getComponent().getClassName()).asSubclass(Activity.class), sms[0]);
        // The server produces the code for this phone number, and it is typed only once it exists.
        await(() -> server.smsCode(PHONE) != null);
        ((EditText) code.findViewById(com.vellara.app.modules.user.R.id.verification_code_view)).setText(server.smsCode(PHONE));
        code.findViewById(com.vellara.app.modules.user.R.id.btn_next).performClick();
        Intent[] hall = new Intent[1];
        await(() -> (hall[0] = started(HallActivity.class.getName())) != null);
        return (HallActivity) open(HallActivity.class, hall[0]);
    }

    /**
     * setup drives the activity through create, start and resume. The controller is kept for
     * closeScreens, and the main looper is drained before the activity is returned.
     */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private static View findText(Activity page, String text) {
        return findText(page.getWindow().getDecorView(), text);
    }

    /**
     * Matches only a TextView that is shown and whose text equals the given one. Searches
     * depth-first in child order and returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts how often the server has answered exactly that call name, over the whole class run,
     * since the server is static.
     */
    private static long served(String call) {
        return server.served.stream().filter(call::equals).count();
    }

    private static List<String> shownTexts(Activity page) {
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Skips a hidden view together with its whole subtree and adds each non-empty text, then
     * visits the children in order, so the list follows tree order.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Polls the condition, draining the main looper and sleeping 10 ms between tries, and throws
     * an AssertionError after 60 seconds. The condition is checked before the first drain, so one
     * that is already true returns at once.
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
