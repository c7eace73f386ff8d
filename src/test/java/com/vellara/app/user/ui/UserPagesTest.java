/*
 * Tests the signed-in user's own pages with Robolectric against a ServerStandIn built from
 * /userpages/server.json: privacy switches, settings with logout, account switching and the black
 * list, ID certification, zones with their gifts, visitors, follow button and visiting card,
 * intimate records and invitations, and the skill certification voice card. Most tests begin with
 * signIn, reach a page through a deep link or an ARouter route, take the started intent with
 * started or awaitStarted, and build that activity with open. Assertions read both the view tree
 * and what the server recorded: served calls, privacy values, blocks, follows and sent gifts.
 * closeScreens destroys every opened screen and logs out after each test, while the server and its
 * records last for the whole class, so tests that count calls take a baseline count first.
 */
package com.vellara.app.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.AppStartupManager;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.modules.user.R;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.user.login.login.ChangeAccountActivity;
import com.vellara.app.user.login.login.LoginSelectActivityV3;
import com.vellara.app.user.login.login.SelectAccountActivity;
import com.vellara.app.ScreenTestSupport;
import com.vellara.app.order.ui.certification.OrderSkillCertificationVoiceView;
import com.vellara.app.user.ui.mewo.view.banner.ZoneBanner;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.server.ServerStandIn;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's own pages (settings, privacy), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    private static ServerStandIn server;
    /**
     * A new list for each test instance; closeScreens destroys its screens without clearing it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                UserPagesTest.class.getResourceAsStream("/userpages/server.json"), StandardCharsets.UTF_8));
        // Published before any test signs in, so the app connects to this server's port.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void closeScreens() throws Exception {
        // The logout after the screens close makes the next test's signIn start without a session.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        IUserService user = ServiceCenter.get(IUserService.class);
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
    }

    @Test
    public void thePrivacyPageShowsTheServersSwitchesAndSendsAChange() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=privacy"), RuntimeEnvironment.getApplication(), null);
        // started idles the looper first, so the privacy page started by the deep link is already
        // queued.
        Activity page = open(started());
        CompoundButton visitor = page.findViewById(R.id.privacy_visitor_sbtn);
        CompoundButton invisible = page.findViewById(R.id.privacy_invisible_sbtn);
        // The switches take their states from the server's answer, so the checked visitor switch
        // is polled before the invisible one is checked.
        await(visitor::isChecked);
        assertFalse(invisible.isChecked());

        invisible.performClick();
        // The tap sends the change; the server's privacy record for 1001 then holds 1 at entry 1.
        await(() -> Integer.valueOf(1).equals(server.privacy(1001).get(1)));
        assertTrue(invisible.isChecked());
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheLoginScreen() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=setting"), RuntimeEnvironment.getApplication(), null);
        Activity settings = open(started());
        // The title view id comes from the app module's R, not the user module's.
        assertEquals("设置", ((TextView) settings.findViewById(com.vellara.app.R.id.txtTitle)).getText().toString());

        settings.findViewById(R.id.user_set_exit_account_btn).performClick();
        // Logging out finishes the settings screen at once and starts the login select screen; the
        // server's Logout call and the cleared token follow.
        assertTrue(settings.isFinishing());
        assertEquals(LoginSelectActivityV3.class.getName(), started().getComponent().getClassName());
        await(() -> server.served.contains("account.AccountExtObj.Logout"));
        assertEquals("", ServiceCenter.get(IUserService.class).getUserSession().getToken());
    }

    @Test
    public void switchingToAnotherAccountOfThePhoneLogsItIn() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=setting"), RuntimeEnvironment.getApplication(), null);
        Activity settings = open(started());
        settings.findViewById(R.id.user_set_change_account_btn).performClick();
        // The change-account screen may start later, so the queue is polled.
        Intent next = awaitStarted();
        assertEquals(ChangeAccountActivity.class.getName(), next.getComponent().getClassName());

        Activity page = open(next);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measured and laid out at 480 by 800 so view holders exist for both accounts.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View bob = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.nameTv)).getText().toString());
        // Row 0 is the account in use and shows the current-login tip; row 1 is the other account
        // of the phone.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.curLoginTipTv).getVisibility());

        // Picking the other account logs in as 1002 and starts the hall.
        bob.performClick();
        IUserService user = ServiceCenter.get(IUserService.class);
        await(() -> user.getUserSession().getToken().startsWith("tk1002-")
                && ServiceCenter.get(ConnectService.class).isAuthed());
        assertEquals(HallActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void unblockingAPlayerInTheBlackListTellsTheServer() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=setting"), RuntimeEnvironment.getApplication(), null);
        // The settings page is built and its black-list row tapped in one step; the black-list
        // page it starts is built next.
        open(started()).findViewById(R.id.user_black_list_rl).performClick();
        Activity page = open(started());
        RecyclerView list = page.findViewById(R.id.blackListRv);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob", ((TextView) row.findViewById(R.id.blackNameTv)).getText().toString());

        row.findViewById(R.id.blackUnblockTv).performClick();
        // Unblocking empties both the server's block list for 1001 and the adapter; the empty-list
        // view shows after that.
        await(() -> server.blocked(1001).isEmpty() && list.getAdapter().getItemCount() == 0);
        await(() -> page.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void certificationRefusesAnIdNumberWhoseCheckCharacterIsWrong() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=setting"), RuntimeEnvironment.getApplication(), null);
        open(started()).findViewById(R.id.playerLayout_name_certify).performClick();
        Activity page = open(awaitStarted());
        ((EditText) page.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) page.findViewById(R.id.edit_card)).setText("110101199003070000");
        // The ID number is refused on the device: the toast is asserted before the looper runs,
        // and the idle that follows gives any server call a chance to be sent, of which none with
        // the faceid. prefix appears.
        page.findViewById(R.id.btn_certify).performClick();

        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertTrue(server.served.stream().noneMatch(call -> call.startsWith("faceid.")));
    }

    @Test
    public void myZoneOpenedByItsLinkShowsTheOwnProfileFromTheServer() throws Exception {
        signIn();
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=user_page&playerid=1001"), RuntimeEnvironment.getApplication(), null);
        Activity zone = open(started());
        TextView name = zone.findViewById(R.id.zone_player_name_tv);
        // The name comes from the server's profile, so it is polled before the id is read.
        await(() -> "Alice".contentEquals(name.getText()));
        assertEquals("1001", ((TextView) zone.findViewById(R.id.id_tv)).getText().toString());
        // The user's own zone has no bottom bar.
        assertEquals(View.GONE, zone.findViewById(R.id.zone_bottom_bar_ll).getVisibility());
        await(() -> zone.findViewById(R.id.llTagEmpty) != null && zone.findViewById(R.id.llTagEmpty).getVisibility() == View.VISIBLE);
        // The first tab's title sits three levels down: the indicator, its first child, that
        // child's row, and the row's first tab.
        assertEquals("关于我", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                zone.findViewById(R.id.user_zone_indicate)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aZoneShowsTheGiftsThePlayerReceivedAndInGrayThoseNot() throws Exception {
        signIn();
        IGiftService gifts = loadGifts();
        // Three of gift 901 sent to player 1002 are recorded by the server in the from>to:gift x
        // count form.
        gifts.sendImGift(1002, 901, 3, "");
        await(() -> server.sentGifts().contains("1001>1002:901x3"));
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1002L).navigation();
        Activity zone = open(started());
        await(() -> {
            TextView wall = zone.findViewById(R.id.zone_about_gifts_tv);
            // The wall view is created late, so null is tolerated while polling.
            return wall != null && "Rose×3".contentEquals(wall.getText());
        });
        RecyclerView gray = zone.findViewById(R.id.zone_about_gray_gifts_rv);
        // The gray list holds the gifts the player has not received; one entry is expected.
        await(() -> gray.getAdapter().getItemCount() == 1);
        gray.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        gray.layout(0, 0, 480, 200);
        assertEquals("Castle", ((TextView) gray.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gray_gift_name_tv)).getText().toString());
    }

    @Test
    public void theOwnZonesVisitorButtonOpensTheVisitorsTheServerKept() throws Exception {
        signIn();
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1001L).navigation();
        Activity zone = open(started());
        View visitors = zone.findViewById(R.id.zone_visitor_ll);
        // The visitor button of the user's own zone shows once the zone has loaded.
        await(() -> visitors.getVisibility() == View.VISIBLE);
        visitors.performClick();
        Activity page = open(started());
        RecyclerView list = page.findViewById(com.vellara.app.im.R.id.visit_recycler_view);
        // Both visitors, newest first, then the footer: there are no more.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Carol", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.vellara.app.im.R.id.visit_name_tv)).getText().toString());
        assertEquals("Bob", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.vellara.app.im.R.id.visit_name_tv)).getText().toString());
    }

    @Test
    public void followingAnotherPlayerFromTheirZoneTellsTheServer() throws Exception {
        signIn();
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1002L).navigation();
        Activity zone = open(started());
        TextView follow = zone.findViewById(R.id.user_zone_follow_tv3);
        await(() -> "+关注".contentEquals(follow.getText()));
        // Another player's zone shows the bottom bar holding the follow button.
        assertEquals(View.VISIBLE, zone.findViewById(R.id.zone_bottom_bar_ll).getVisibility());

        follow.performClick();
        // After the tap, the server's follow list for 1001 holds 1002 and the button shows the
        // followed label.
        await(() -> server.follows(1001).contains(1002L) && "已关注".contentEquals(follow.getText()));
    }

    @Test
    public void theVisitingCardFromAZoneShowsThatPlayer() throws Exception {
        signIn();
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1002L).navigation();
        Activity zone = open(started());
        await(() -> "Bob".contentEquals(((TextView) zone.findViewById(R.id.zone_player_name_tv)).getText()));

        zone.findViewById(R.id.zone_visiting_card_tv).performClick();
        // The card dialog shows before its data arrives, so its name is polled.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        await(() -> "Bob".contentEquals(((TextView) card.findViewById(R.id.visiting_card_name_tv)).getText()));
        assertEquals("ID:1002", ((TextView) card.findViewById(R.id.visiting_card_id_tv)).getText().toString());
        // Out of a fleet room the card shows no fleet.
        assertEquals(View.GONE, card.findViewById(R.id.visiting_card_fleet_view).getVisibility());
        card.dismiss();
    }

    @Test
    public void theVisitingCardShowsTheGiftsOfThePlayersGiftWall() throws Exception {
        signIn();
        IGiftService gifts = loadGifts();
        // Two of gift 901 go to player 1003, whose card should then show that gift on its wall.
        gifts.sendImGift(1003, 901, 2, "");
        await(() -> server.sentGifts().contains("1001>1003:901x2"));
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1003L).navigation();
        Activity zone = open(started());
        await(() -> "Carol".contentEquals(((TextView) zone.findViewById(R.id.zone_player_name_tv)).getText()));

        // A card opened right after another player's shows the player's gifts, though the server answers before
        // the card is on the screen.
        com.dalvenix.core.EventBus.post(new com.vellara.app.room.event.card.VisitingCardEvent(1004L, false));
        // A card for player 1004 is shown from the event and given 100 ms of looper time; it is
        // dismissed, and one second more lets its pending work run.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        zone.findViewById(R.id.zone_visiting_card_tv).performClick();
        // The tap opens this player's card; the real-time sleep lets the server's answer arrive,
        // and the short idle that follows delivers it to the card.
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        RecyclerView wall = card.findViewById(R.id.mRecyclerView);
        // The wall shows one gift, the one sent above.
        await(() -> wall.getAdapter().getItemCount() == 1);
        // Measured and laid out so the wall's first view holder exists.
        wall.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        wall.layout(0, 0, 480, 200);
        assertEquals("Rose", ((TextView) wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.giftNameTv)).getText().toString());
        card.dismiss();
    }

    @Test
    public void theIntimateRecordsListTheInvitationTheUserSent() throws Exception {
        signIn();
        // An invitation to 1002 is sent and must reach the server before the records page loads.
        ServiceCenter.get(IIntimateService.class).applyIntimate(1002L, 1, 0, false);
        await(() -> server.served.contains("intimate.IntimateExtObj.ApplyIntimate"));
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=intimate_detail"), RuntimeEnvironment.getApplication(), null);
        Activity records = open(started());
        ((android.view.ViewGroup) records.findViewById(R.id.best_friend_tab_view)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        await(() -> {
            // The ViewPager's second page may not be built yet, so null is tolerated at each step.
            View page = ((androidx.viewpager.widget.ViewPager) records.findViewById(R.id.viewPager)).getChildAt(1);
            TextView list = page == null ? null : page.findViewById(R.id.intimate_record_tv);
            return list != null && list.getText().toString().contains("Bob 等待回复");
        });
    }

    @Test
    public void theBestFriendTabOfAZoneOpenedByItsLinkShowsACardForEachIntimateFriend() throws Exception {
        signIn();
        // The count of earlier apply calls is the baseline; the server keeps calls from earlier
        // tests of the class.
        int applies = java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate");
        ServiceCenter.get(IIntimateService.class).applyIntimate(1003L, 1, 0, false);
        await(() -> java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate") > applies);
        // Player 1003 accepts, so the user becomes that player's intimate friend.
        server.replyIntimate(1003, 1001, true);
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=user_page&playerid=1003"), RuntimeEnvironment.getApplication(), null);
        Activity zone = open(started());
        android.view.ViewGroup tabs = zone.findViewById(R.id.user_zone_indicate);
        // The zone is ready when its tab row has two tabs; the second is the best-friend tab.
        await(() -> tabs.getChildCount() > 0 && ((android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildCount() == 2);
        ((android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        await(() -> {
            TextView name = zone.findViewById(R.id.tv_best_friend_name);
            // The best-friend card shows the signed-in user as the friend.
            return name != null && "Alice".contentEquals(name.getText());
        });
    }

    @Test
    public void theIntimateInvitationFromAZoneAppliesWithTheBagsGiftOrOffersToBuyIt() throws Exception {
        signIn();
        // Loading the gift config lets the invitation check gifts 901 and 902.
        loadGifts();
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1004L).navigation();
        Activity zone = open(started());
        await(() -> "Dave".contentEquals(((TextView) zone.findViewById(R.id.zone_player_name_tv)).getText()));
        zone.findViewById(R.id.inviteBtn).performClick();
        // The invite button starts a Flutter page; its binary messenger receives the invitation
        // below as if the Dart side sent it.
        io.flutter.plugin.common.BinaryMessenger dialog = ((com.hs.flutter.FlutterPageActivity) open(started()))
                .getFlutterEngine().getDartExecutor().getBinaryMessenger();
        // Baseline count, taken before either invitation is sent.
        int applies = java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate");
        java.util.Map<String, Object> invitation = new java.util.HashMap<>();
        invitation.put("module", proto.client.nano.Flutter.IntimateModule);
        invitation.put("action", proto.client.nano.Flutter.SendIntimateInvitationAction);
        invitation.put("playerId", "1004");
        invitation.put("relationId", 1);
        invitation.put("reverseRelation", false);
        invitation.put("day", 7);
        invitation.put("giftId", 902);
        dialog.receive("FLUTTER_MODULE", invitation, reply -> { });
        // With gift 902 the app offers the buy dialog and sends no apply call, so the count stays
        // at the baseline.
        await(() -> ShadowDialog.getLatestDialog() instanceof com.vellara.app.gift.view.GiftBuyDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(applies, java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate"));

        // With gift 901 the same invitation sends an apply call.
        invitation.put("giftId", 901);
        dialog.receive("FLUTTER_MODULE", invitation, reply -> { });
        await(() -> java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate") > applies);
    }

    @Test
    public void aZoneShowsThePlayersVisitorCountCoversAndSkillsInServiceFromTheServer() throws Exception {
        signIn();
        int applies = java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate");
        // An invitation to 1005 is sent before the zone opens, so the best-friend tab later shows
        // it waiting.
        ServiceCenter.get(IIntimateService.class).applyIntimate(1005L, 1, 0, false);
        await(() -> java.util.Collections.frequency(server.served, "intimate.IntimateExtObj.ApplyIntimate") > applies);
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", 1005L).navigation();
        Activity zone = open(started());
        TextView visitors = zone.findViewById(R.id.zone_visitor_count_tv);
        // The visitor count and the two cover images come from the server's profile of 1005.
        await(() -> "3".contentEquals(visitors.getText()));
        ZoneBanner banner = zone.findViewById(R.id.user_zone_banner);
        await(() -> banner.getImages().size() == 2);
        assertEquals("file:///sdcard/covers/erin-1.jpg", banner.getImages().get(0).getImageUrl());
        assertEquals("file:///sdcard/covers/erin-2.jpg", banner.getImages().get(1).getImageUrl());

        // A skill in service gives the zone its service tab, which lists the skills in service.
        android.view.ViewGroup tabs = zone.findViewById(R.id.user_zone_indicate);
        // The tabs are the about tab, the service tab and the best-friend tab, in that order.
        await(() -> "[关于Ta, 服务, 挚友]".equals(titles(tabs)));
        await(() -> zone.findViewById(R.id.order_skill_list_ll) != null);
        android.view.ViewGroup skills = zone.findViewById(R.id.order_skill_list_ll);
        // One skill is in service, so the list holds one row.
        assertEquals(1, skills.getChildCount());
        assertEquals("Voice chat", ((TextView) skills.getChildAt(0)).getText().toString());

        // The invitation the user sent waits for Erin's answer: the best-friend tab shows it waiting.
        ((android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        android.widget.ImageView invite = zone.findViewById(R.id.inviteBtn);
        await(() -> invite.getVisibility() == View.VISIBLE && invite.getDrawable() != null
                && shadowOf(invite.getDrawable()).getCreatedFromResId() == com.vellara.skin.R.drawable.zone_best_friend_waiting);
    }

    @Test
    public void theSkillCertificationVoiceCardsChangeButtonShowsNewWordsToRead() throws Exception {
        signIn();
        // A plain SupportActivity hosts the voice card, which is built directly rather than
        // through its page.
        ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup();
        opened.add(screen);
        OrderSkillCertificationVoiceView card = new OrderSkillCertificationVoiceView(screen.get(), null);
        screen.get().setContentView(card);
        // Its page gives the card the skill and the words to read first.
        card.setSoundContent(3, "Read this first");
        TextView words = card.findViewById(R.id.tvSoundContent);
        // Each tap of the change button asks the server for new words; two taps give two different
        // texts in turn.
        card.findViewById(R.id.btnSoundChange).performClick();
        await(() -> "The quick brown fox".contentEquals(words.getText()));
        card.findViewById(R.id.btnSoundChange).performClick();
        await(() -> "Jumps over the lazy dog".contentEquals(words.getText()));
    }

    /** The titles of a zone's tab strip. */
    private static String titles(android.view.ViewGroup tabs) {
        List<String> titles = new ArrayList<>();
        // An empty strip gives the empty string; otherwise the titles are joined as a bracketed
        // list, e.g. "[a, b]".
        if (tabs.getChildCount() == 0) return "";
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) titles.add(((TextView) row.getChildAt(i)).getText().toString());
        return titles.toString();
    }

    /** The gift config, as the hall's load fetches it. */
    private static IGiftService loadGifts() throws Exception {
        IGiftService gifts = ServiceCenter.get(IGiftService.class);
        // The gift service outlives this test's app: its config fetch timer is left as this test found it.
        Field timer = gifts.getClass().getDeclaredField("giftConfigUpdateHandler");
        timer.setAccessible(true);
        // The handler the service held is kept and put back in the finally block, even if the wait
        // times out.
        Object found = timer.get(gifts);
        try {
            // The hall-loaded event starts the gift config fetch; three seconds of looper time let
            // the fetch's delayed work run.
            AppStartupManager.getInstance().onHallLoaded();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // Both gifts the tests use must be known before the service is returned.
            await(() -> gifts.getIdGiftBean(901) != null && gifts.getIdGiftBean(902) != null);
        } finally {
            timer.set(gifts, found);
        }
        return gifts;
    }

    private void signIn() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // One-click login with the phone of account 1001.
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        // The phone has two accounts: the login opens the account picker, where the first is picked.
        Intent[] pick = new Intent[1];
        // The picker is started asynchronously, so the queue is polled for its intent.
        await(() -> (pick[0] = ScreenTestSupport.started(SelectAccountActivity.class.getName())) != null);
        ((android.view.ViewGroup) open(pick[0]).findViewById(R.id.layout_container)).getChildAt(0).performClick();
        // The wait needs both the 1001 token and an authenticated connection.
        await(() -> user.getUserSession().getToken().startsWith("tk1001-")
                && ServiceCenter.get(ConnectService.class).isAuthed());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ShadowLooper.idleMainLooper();
    }

    private Activity open(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component, so any started screen
        // can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * Polls the queue until some screen has been started, up to await's limit.
     */
    private static Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent started() {
        // Returns null when nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 60 seconds of wall time, idling the main looper each round and sleeping
        // 10 ms so network threads can answer.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
