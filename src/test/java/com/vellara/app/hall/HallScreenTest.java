/*
 * Tests the hall and its sub-pages after a full login by SMS code against a server scripted from
 * /hall/server.json. loginToHall goes from the launch screen through the code screen to
 * HallActivity, and each screen goes through open, which keeps its controller in the static opened
 * list for closeScreens. The tests scroll the hall's card list, read the shown texts in tree order
 * with shownTexts and tap views found with findText. They check results through started, which
 * pops started intents until one's class name ends with the wanted text, or through served, the
 * count of calls the server answered. closeScreens only destroys screens, so the tests that enter
 * a room reset the room state and log out at their own end.
 */
package com.vellara.app.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.hs.app.featureApi.FeatureApi;
import com.vellara.app.common.router.RouterHelper;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.hall.HallActivity;
import proto.nano.hall.HallMod;
import com.vellara.app.hall.hall.indicatepage.IndicatePageActivity;
import com.vellara.app.hall.hall.submore.TabMoreActivity;
import com.vellara.app.hall.hall.yule.fragment.HallHomeFragment;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.api.bean.RoomEnterParams;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The hall from the app's start: a user who logs in lands on it. */
@RunWith(RobolectricTestRunner.class)
public class HallScreenTest {
    private static final String PHONE = "13800000001";
    private static ServerStandIn server;
    /**
     * Static here, so every test shares one list of controllers, which closeScreens empties after
     * each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                HallScreenTest.class.getResourceAsStream("/hall/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    @SuppressWarnings("unchecked")
    public void standInsForPartsNotInTheBuild() throws Exception {
        for (Class<?> service : new Class<?>[]{}) {
            Field field = ServiceCenter.class.getDeclaredField("sServices");
            field.setAccessible(true);
            ((Map<Class<?>, Object>) field.get(null)).put(service, nothing(service));
        }
    }

    @After
    public void closeScreens() {
        // Only the screens are destroyed; room state and login stay as the test left them.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void afterLoginTheHallShowsItsHomePage() throws Exception {
        HallActivity page = loginToHall();
        // The home fragment must be attached and the home toolbar visible.
        assertNotNull(page.findFragment(HallHomeFragment.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_home_toolbar).getVisibility());

        // The first tab's mods as cards: a card of rooms (their online counts and names), and an
        // empty one with its empty text; the mod of a card type with no factory has no card.
        await(() -> shownTexts(page).contains("新房间"));
        List<String> texts = shownTexts(page);
        // The first seven shown texts, in tree order: the rooms card's title, each room's online
        // count and name, then the empty card's title and its empty text.
        assertEquals(Arrays.asList("热门房间", "1", "Bob's room", "0", "Party", "新房间", "这里还没有房间"), texts.subList(0, 7));
        assertFalse(texts.contains("派对"));

        // A pull on the list asks the server for the tab's mods and the navigation again.
        long mods = served("hall.HallExtObj.HallMod");
        long navs = served("hall.HallExtObj.Navigation");
        View refresh = page.findViewById(R.id.srl_hall_page);
        // The drag is built by hand: down at y 10, moves every 60 px down to 1200 at rising times,
        // and up at 1200 after 1300 ms.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Both the mods call and the navigation call must have been served again.
        await(() -> served("hall.HallExtObj.HallMod") > mods && served("hall.HallExtObj.Navigation") > navs);
        await(() -> shownTexts(page).contains("Party"));

        // Down the list, the footprint card: its head with quick enter, then the rooms in order. A
        // tap on quick enter asks the server for a room of the card's kind, and enters the room it answers.
        RecyclerView cards = page.findViewById(R.id.rv_hall_cards);
        // The footprint card is the last item of the list.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        await(() -> shownTexts(page).contains("我的足迹"));
        List<String> footprint = shownTexts(page);
        int head = footprint.indexOf("我的足迹");
        assertEquals(Arrays.asList("我的足迹", "快速进入", "1", "Bob's room", "2", "Party"), footprint.subList(head, head + 6));
        findText(page.getWindow().getDecorView(), "快速进入").performClick();
        // The await needs this class's server to have served QuickEnterRoom exactly once.
        await(() -> served("hall.HallExtObj.QuickEnterRoom") == 1);
        Intent[] entered = new Intent[1];
        // started matches by suffix, so the short name RoomActivity is enough; only the room's
        // intent is checked, and the room is not opened.
        await(() -> (entered[0] = started("RoomActivity")) != null);
        assertEquals(53L, entered[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());

        // Then the players who take orders: name, price and its unit.
        cards.scrollToPosition(3);
        await(() -> shownTexts(page).contains("陪玩"));
        List<String> orders = shownTexts(page);
        int title = orders.indexOf("陪玩");
        assertEquals(Arrays.asList("陪玩", "Bob", "20", "币/1"), orders.subList(title, title + 4));

        // And the e-sport rooms: online count and name.
        cards.scrollToPosition(4);
        await(() -> shownTexts(page).contains("电竞房"));
        List<String> esport = shownTexts(page);
        int esportTitle = esport.indexOf("电竞房");
        assertEquals(Arrays.asList("电竞房", "1", "Bob's room"), esport.subList(esportTitle, esportTitle + 3));

        // The players in a grid of two also show the length of their voice clip.
        cards.scrollToPosition(5);
        await(() -> shownTexts(page).contains("声音陪玩"));
        List<String> voiced = shownTexts(page);
        int voicedTitle = voiced.indexOf("声音陪玩");
        assertEquals(Arrays.asList("声音陪玩", "Bob", "30", "币/1", "07\""), voiced.subList(voicedTitle, voicedTitle + 5));

        // The list of rooms: each room's name, its owner's words (a welcome when the owner has
        // none) and its online count.
        cards.scrollToPosition(6);
        await(() -> shownTexts(page).contains("房间列表"));
        List<String> listed = shownTexts(page);
        int listTitle = listed.indexOf("房间列表");
        assertEquals(Arrays.asList("房间列表", "Bob's room", "欢迎来到我的小星球~", "1"), listed.subList(listTitle, listTitle + 4));

        // Its first version lists rooms the same way, under a head with quick enter.
        cards.scrollToPosition(7);
        await(() -> shownTexts(page).contains("交友房间"));
        List<String> firstVersion = shownTexts(page);
        int v1Title = firstVersion.indexOf("交友房间");
        assertEquals(Arrays.asList("交友房间", "快速进入", "Party"), firstVersion.subList(v1Title, v1Title + 3));

        // A nav card's entry opens its link: here the tab-more page of the entertainment tab,
        // which shows that navigation's mods.
        cards.scrollToPosition(8);
        await(() -> shownTexts(page).contains("玩法"));
        ((View) page.findViewById(R.id.iv_hall_nav_item).getParent()).performClick();
        Intent[] more = new Intent[1];
        await(() -> (more[0] = started(TabMoreActivity.class.getName())) != null);
        assertEquals("yule", more[0].getStringExtra("tab"));
        // The started intent is replayed into a real TabMoreActivity so its content can be
        // checked.
        TabMoreActivity tabMore = (TabMoreActivity) open(TabMoreActivity.class, more[0]);
        // The tab page's fragment is tagged with the tab name from the intent.
        assertNotNull(tabMore.getSupportFragmentManager().findFragmentByTag("yule"));
        await(() -> shownTexts(tabMore).contains("热门房间"));

        // The entertainment page shows its guide the first time: three pictures, one a tap, then
        // it closes; it is not shown again.
        Intent[] guide = new Intent[1];
        // Opening the yule tab-more page must have started the guide page with tabName yule.
        await(() -> (guide[0] = started(IndicatePageActivity.class.getName())) != null);
        assertEquals("yule", guide[0].getStringExtra("tabName"));
        IndicatePageActivity steps = (IndicatePageActivity) open(IndicatePageActivity.class, guide[0]);
        // Each of the three taps on the root view happens while the guide is still open; after the
        // third, the guide must be finishing.
        for (int tap = 0; tap < 3; tap++) {
            assertFalse(steps.isFinishing());
            steps.findViewById(R.id.rootView).performClick();
        }
        assertTrue(steps.isFinishing());
        // The same tab-more intent is opened again, and this time no guide intent may be started.
        open(TabMoreActivity.class, more[0]);
        assertNull(started(IndicatePageActivity.class.getName()));

        // The hall's toolbar: my room enters the room the user owns (once the room the quick enter
        // above entered, whose screen this test does not open, is given up).
        ServiceCenter.get(com.garradex.miya.service.room.IRoomService.class).getRoomStateMgr().setState(0);
        // The toolbar's home button must start a room intent naming room 53.
        page.findViewById(R.id.ib_nav_home).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = started("RoomActivity")) != null);
        assertEquals(53L, room[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());
        // The test resets the room state and logs out itself, since closeScreens does neither.
        ServiceCenter.get(com.garradex.miya.service.room.IRoomService.class).getRoomStateMgr().setState(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Test
    public void aFriendsGameRoomCardShowsTheGameAndATapEntersTheRoom() throws Exception {
        HallActivity page = loginToHall();
        RecyclerView cards = page.findViewById(R.id.rv_hall_cards);
        // Positions 9 and 10 are scrolled to below, so the list must hold more than 10 items
        // first.
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 10);
        // The big rooms in a grid of two, under a head: online count and name.
        cards.scrollToPosition(10);
        await(() -> shownTexts(page).contains("大房间"));
        List<String> big = shownTexts(page);
        int bigTitle = big.indexOf("大房间");
        assertEquals(Arrays.asList("大房间", "快速进入", "0", "Party"), big.subList(bigTitle, bigTitle + 4));

        cards.scrollToPosition(9);
        await(() -> shownTexts(page).contains("好友开黑"));
        List<String> texts = shownTexts(page);
        int title = texts.indexOf("好友开黑");
        assertEquals(Arrays.asList("好友开黑", "王者", "开黑中", "好友"), texts.subList(title, title + 4));
        // After a quick enter the server refuses (no room of its kind), a card still enters its room.
        HallMod none = new HallMod();
        none.subClassify = 9;
        ServiceCenter.get(IHallService.class).quickEnterRoom(new HallModBean(none));
        await(() -> "没有可进入的房间".equals(ShadowToast.getTextOfLatestToast()));
        ((View) findText(page.getWindow().getDecorView(), "王者").getParent()).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = started("RoomActivity")) != null);
        assertEquals(52L, room[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());
        ServiceCenter.get(com.garradex.miya.service.room.IRoomService.class).getRoomStateMgr().setState(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Test
    public void aFleetCardShowsTheFleetWithItsTagsAndATapEntersItsRoom() throws Exception {
        HallActivity page = loginToHall();
        RecyclerView cards = page.findViewById(R.id.rv_hall_cards);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 10);
        // The scroll is repeated on each poll, reading the item count afresh, so cards that arrive
        // later still get reached.
        await(() -> {
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            return shownTexts(page).contains("Night fleet");
        });
        List<String> texts = shownTexts(page);
        int name = texts.indexOf("Night fleet");
        assertEquals(Arrays.asList("Night fleet", "上分", "语音", "3"), texts.subList(name, name + 4));
        ((View) findText(page.getWindow().getDecorView(), "Night fleet").getParent().getParent().getParent()).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = started("RoomActivity")) != null);
        assertEquals(53L, room[0].<RoomEnterParams>getParcelableExtra(RoomEnterParams.EXTRA_KEY).getRoomId());
        ServiceCenter.get(com.garradex.miya.service.room.IRoomService.class).getRoomStateMgr().setState(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Test
    public void aNavigationTabWithSubTabsShowsEachAndThePickedOnesMods() throws Exception {
        loginToHall();
        // The user last picked the entertainment page's second tab, 交友, whose sub tabs are 男生 and 女生.
        IHallService hall = ServiceCenter.get(IHallService.class);
        // The default navigation position is set and the cache removed before the tab-more page
        // opens; the cache is removed again at the end.
        hall.setHallNavigationDefaultPos(1, 1);
        hall.removeCache(0, 1);
        TabMoreActivity more = (TabMoreActivity) open(TabMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMoreActivity.class).putExtra("tab", "yule"));
        com.google.android.material.tabs.TabLayout tabs = more.findViewById(R.id.tl_hall_sub_navs);
        // The sub tabs come from the server, so their count is polled.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("男生", tabs.getTabAt(0).getText().toString());
        assertEquals("女生", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Fragment yule = more.getSupportFragmentManager().findFragmentByTag("yule");
        await(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + item id,
            // so this is the page at index 1 inside the yule fragment's child manager.
            Fragment picked = yule.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_hall_sub_navs + ":1");
            return picked != null && picked.getView() != null && findText(picked.getView(), "女生房间") != null;
        });
        // The pager must also have moved to index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) more.findViewById(R.id.vp_hall_sub_navs)).getCurrentItem());
        hall.removeCache(0, 1);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    /** The app from its start: the user logs in by SMS code and lands on the hall. */
    private HallActivity loginToHall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity select = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        select.findViewById(com.vellara.app.modules.user.R.id.ll_privacy).performClick();
        ((EditText) select.findViewById(com.vellara.app.modules.user.R.id.et_phone_id)).setText(PHONE);
        select.findViewById(com.vellara.app.modules.user.R.id.btn_next).performClick();
        // started is checked once here, without await; openStarted reads the intent's component,
        // so it needs the intent to be non-null.
        Activity sms = openStarted(started("LoginSmsCodeActivity"));
        await(() -> server.smsCode(PHONE) != null);
        ((EditText) sms.findViewById(com.vellara.app.modules.user.R.id.verification_code_view)).setText(server.smsCode(PHONE));
        sms.findViewById(com.vellara.app.modules.user.R.id.btn_next).performClick();

        Intent[] hall = new Intent[1];
        await(() -> (hall[0] = started(HallActivity.class.getName())) != null);
        return (HallActivity) open(HallActivity.class, hall[0]);
    }

    /**
     * Unlike collect, this does not check isShown, so it can return a hidden view. Searches
     * depth-first and returns the first match, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts exact matches of the call name among everything the static server has served during
     * this class's run.
     */
    private static long served(String call) {
        return server.served.stream().filter(call::equals).count();
    }

    /** The texts on screen, top to bottom. */
    private static List<String> shownTexts(Activity page) {
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Skips a hidden view and its subtree and adds each non-empty text before visiting children in
     * order, which gives the top-to-bottom order the slices rely on.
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

    @Test
    public void aNewUserClaimsTodaysGiftFromTheHallsGiftIconAndSeesTheAwardsGifts() throws Exception {
        HallActivity page = loginToHall();
        View icon = page.findViewById(R.id.img_new_user);
        // The hall's data loaded, time passes: the gift config the award's gifts are taken from is fetched.
        long end = System.currentTimeMillis() + 60000;
        // Each pass advances the main looper by 100 ms so delayed work can run, until the gift
        // icon is visible and the gift config has been fetched at least once; the loop fails after
        // 60 seconds.
        while (icon.getVisibility() != View.VISIBLE || served("gift.GiftExtObj.GetGiftConfig") == 0) {
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        icon.performClick();
        Fragment[] dialog = new Fragment[1];
        // The dialog fragment is looked up by tag and must also have its view created before its
        // views are read.
        await(() -> (dialog[0] = page.getSupportFragmentManager().findFragmentByTag("AwardNewcomerDialog")) != null
                && dialog[0].getView() != null);
        TextView claim = dialog[0].getView().findViewById(R.id.btn_newcomer_claim);
        assertEquals("注册第1天的礼物", ((TextView) dialog[0].getView().findViewById(R.id.tv_newcomer_day)).getText().toString());
        claim.performClick();
        // The button's change to the claimed label and the appearance of a new dialog are waited
        // for together.
        await(() -> "已领取".equals(claim.getText().toString()) && ShadowDialog.getLatestDialog() != null);
        assertEquals("玫瑰x3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.numTv1)).getText().toString());
        // The second award slot is gone, so the award shows only one gift.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout2).getVisibility());
        // Claimed: the button claims no more.
        assertFalse(claim.isEnabled());
    }

    @Test
    public void aHomeLinkOpensTheHall() {
        // The link is routed from the application context, without logging in.
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=home"), RuntimeEnvironment.getApplication(), null);
        assertNotNull(started(HallActivity.class.getName()));
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /**
     * Opens the activity class named by the intent's component; a null intent throws here.
     */
    private static Activity openStarted(Intent intent) throws Exception {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The next started screen whose class name ends so, or null. */
    private static Intent started(String name) {
        // The main looper is drained first, so activities started by queued work are already in
        // the queue.
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Each popped intent that does not match is dropped, so no later call can find it.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().endsWith(name));
        return intent;
    }

    private static Object nothing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> ret = method.getReturnType();
            return ret.isInterface() ? nothing(ret) : null;
        });
    }

    /**
     * Polls the condition, draining the main looper and sleeping 10 ms between tries, and throws
     * an AssertionError after 60 seconds. A condition that is already true returns before any
     * drain.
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
