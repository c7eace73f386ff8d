/*
 * Posts NotifyData items straight to IAppNotifyService while a SupportActivity is on screen, then
 * checks the snack bar views that appear inside that activity. notifyOrder serializes a BillOrder
 * into a BillOrderMsg's content bytes under TYPE_ORDER. The half-love test sends a RushInfo under
 * TYPE_HALF_LOVE_RUSH. No server is started; each activity is closed by try-with-resources.
 */
package com.vellara.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.garradex.miya.service.app.notify.IAppNotifyService;
import com.garradex.miya.service.app.notify.data.NotifyData;
import com.google.protobuf.nano.MessageNano;
import com.vellara.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import proto.message.SkillProto;
import proto.model.HalfLoveProto;

/** In-app notifications from the app's notification service show on the screen on top. */
@RunWith(RobolectricTestRunner.class)
public class AppNotifyServiceTest {

    @Test
    public void aNewOrderShowsItsBarOnTheScreenOnTop() throws Exception {
        try (ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup()) {
            notifyOrder(21, 1, "Ann");
            Activity top = screen.get();
            // The bar is drawn into the screen on top, so its views are looked up in that
            // activity.
            await(() -> top.findViewById(R.id.snack_title_tv) != null);
            assertEquals("新订单消息", text(top, R.id.snack_title_tv));
            assertEquals("您有新的下单消息，请及时接单", text(top, R.id.snack_des_tv));
        }
    }

    @Test
    public void anOrderMessageForTheOtherRoleShowsNothing() throws Exception {
        try (ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup()) {
            // A new order is news for the one who takes it (role 1), not for the buyer (role 2).
            notifyOrder(21, 2, "Ann");
            // An absent view gives no condition to wait for, so the looper is pumped for a fixed 2
            // s, giving the service time to show a bar before the check.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNull(screen.get().findViewById(R.id.snack_title_tv));
        }
    }

    @Test
    public void aHalfLoveRushShowsWhatTheAskerExpectsAndPays() throws Exception {
        try (ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup()) {
            HalfLoveProto.RushInfo rush = new HalfLoveProto.RushInfo();
            rush.type = 1;
            rush.rushId = 9;
            rush.roomId = 5;
            // Tags and prices are read back as the bar's title and price texts.
            rush.expectTags = new String[]{"唱歌", "聊天"};
            rush.minPrice = 30;
            rush.maxPrice = 50;
            ServiceCenter.get(IAppNotifyService.class).showAppNotification(
                    new NotifyData<>(AppNotifyInitializer.TYPE_HALF_LOVE_RUSH, rush));
            Activity top = screen.get();
            await(() -> top.findViewById(R.id.snack_price_tv) != null);
            // The two tags are joined with 、 after the 期望： prefix.
            assertEquals("期望：唱歌、聊天", text(top, R.id.snack_title_tv));
            // A minPrice of 30 and a maxPrice of 50 show as 30~50.
            assertEquals("30~50", text(top, R.id.snack_price_tv));
        }
    }

    private static void notifyOrder(int type, int role, String nickname) {
        SkillProto.BillOrder order = new SkillProto.BillOrder();
        order.type = type;
        order.role = role;
        order.user = new SkillProto.BillUser();
        order.user.uid = "1002";
        order.user.nickname = nickname;
        SkillProto.BillOrderMsg msg = new SkillProto.BillOrderMsg();
        // The order travels as serialized bytes, so the service has to parse them back to read
        // type and role.
        msg.content = MessageNano.toByteArray(order);
        ServiceCenter.get(IAppNotifyService.class).showAppNotification(new NotifyData<>(AppNotifyInitializer.TYPE_ORDER, msg));
    }

    private static String text(Activity activity, int id) {
        // Casts without a null check; callers wait for the view first.
        return ((TextView) activity.findViewById(id)).getText().toString();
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
