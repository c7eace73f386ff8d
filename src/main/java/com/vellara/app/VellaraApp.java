/*
 * Application start-up: onCreate hooks up qigsaw, the toast and pk-invite subscribers, the push
 * client and the web and IM routes. It then registers the SERVICES table and runs
 * registerServices, registerRouterAction and registerARouter across the module list. After that it
 * starts the table's services, runs init, and posts delayInit to the main handler. SERVICES and
 * modules() are the two ordered lists that drive this: insertion order in one and array order in
 * the other set the order of registration, starting and every phase.
 */
package com.vellara.app;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;
import com.dalvenix.core.ui.Toast2;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.StreamService;
import com.fenlario.lib.liveimpl.LiveService;
import com.fenlario.lib.liveimpl.LiveStreamService;
import com.fenlario.lib.push.PushClient;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.service.HallSvr;
import com.garradex.miya.service.assets.AssetsService;
import com.garradex.miya.service.assets.IAssetsService;
import com.garradex.miya.service.bag.BagService;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.pay.IPaySvr;
import com.garradex.miya.service.gift.GiftService;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.intimate.IntimateService;
import com.garradex.miya.service.cocos.CocosRuntimeStandIn;
import com.garradex.miya.service.cocos.ICocosService;
import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.app.AppService;
import com.garradex.miya.service.app.IAppService;
import com.garradex.miya.community.ICommunitySvr;
import com.garradex.miya.community.service.CommunitySvr;
import com.garradex.miya.service.app.notify.IAppNotifyService;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.ImService;
import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.music.MusicService;
import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.ReportService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.RoomService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserService;
import com.garradex.miya.service.user.event.EventToast;
import com.fenlario.lib.push.PushConfig;
import com.hs.app.featureApi.FeatureApiModule;
import com.talrelin.miya.game.GameModule;
import com.talrelin.miya.game.service.GameService;
import com.vellara.app.flutter.FlutterService;
import com.vellara.app.gangup.GangUpModule;
import com.talrelin.miya.fleetroom.FleetModule;
import com.vellara.app.singerroom.SingerRoomModule;
import com.vellara.app.mate.MateModule;
import com.vellara.app.halfloveroom.HalfLoveRoomModule;
import com.vellara.api.esport.service.IESportService;
import com.vellara.app.esport.service.ESportService;
import com.vellara.api.halflove.service.IHalfLoveRoomService;
import com.vellara.app.halfloveroom.service.HalfLoveRoomService;
import com.vellara.app.order.OrderService;
import com.vellara.app.order.OrderServiceApi;
import com.vellara.app.activitys.webview.WebViewFragment;
import com.vellara.app.activitys.webview.XWebViewActivity;
import com.vellara.app.common.router.RouteRegistry;
import com.vellara.app.gift.GiftModuleInit;
import com.vellara.app.hall.HallInit;
import com.vellara.app.push.service.PushService;
import com.vellara.app.room.RoomInit;
import com.vellara.app.notify.AppNotifyService;
import com.vellara.app.im.service.ConversationService;
import com.vellara.app.im.service.IMMessageGreetSvr;
import com.vellara.app.im.ui.chat.ChatActivity;
import com.vellara.app.im.ui.main.ImFragmentDialog;
import com.vellara.app.im.ui.message.system.SysMsgController;
import com.vellara.app.im.ui.visit.RecentVisitorActivity;
import com.vellara.app.im.ui.message.system.SysMsgFragment;
import com.vellara.app.hall.service.HallService;
import com.vellara.app.user.UserInit;
import com.vellara.serviceapi.im.api.IConversationService;
import com.vellara.serviceapi.im.api.IGreetService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start. BaseApp builds the framework; this registers and starts the services that no
 * module registers, then runs every module init phase by phase: all registerServices (later
 * phases look those services up), all registerRouterAction, all registerARouter, all init, and
 * delayInit once the main thread is free. A service or module that joins the build is listed here.
 */
public class VellaraApp extends BaseApp {
    /** Service interface -> implementation class name, for the services no module registers. */
    static final Map<Class<?>, String> SERVICES = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps insertion order, so ConnectService is registered and preloaded
        // before every other entry here; moving a line changes when that service starts relative
        // to the others.
        SERVICES.put(ConnectService.class, ConnectService.class.getName());
        SERVICES.put(IAppService.class, AppService.class.getName());
        SERVICES.put(IReportService.class, ReportService.class.getName());
        SERVICES.put(ILiveService.class, LiveService.class.getName());
        SERVICES.put(StreamService.class, LiveStreamService.class.getName());
        SERVICES.put(IUserService.class, UserService.class.getName());
        SERVICES.put(IRoomService.class, RoomService.class.getName());
        SERVICES.put(IMusicService.class, MusicService.class.getName());
        // Key and implementation are the same class, as with ConnectService and PushService, so
        // the lookup key is the concrete class itself.
        SERVICES.put(FlutterService.class, FlutterService.class.getName());
        SERVICES.put(IImService.class, ImService.class.getName());
        SERVICES.put(IAssetsService.class, AssetsService.class.getName());
        SERVICES.put(IBagService.class, BagService.class.getName());
        SERVICES.put(IHallService.class, HallSvr.class.getName());
        SERVICES.put(IAppNotifyService.class, AppNotifyService.class.getName());
        SERVICES.put(IConversationService.class, ConversationService.class.getName());
        SERVICES.put(ICommunitySvr.class, CommunitySvr.class.getName());
        // A second interface also named IHallService, from another package, so it is written out
        // in full; it is a separate key from the hall-page IHallService above and maps to a
        // different class.
        SERVICES.put(com.vellara.serviceapi.hall.IHallService.class, HallService.class.getName());
        SERVICES.put(PushService.class, PushService.class.getName());
        SERVICES.put(IGreetService.class, IMMessageGreetSvr.class.getName());
        SERVICES.put(OrderServiceApi.class, OrderService.class.getName());
        SERVICES.put(IGiftService.class, GiftService.class.getName());
        SERVICES.put(com.garradex.miya.service.anchorroom.IAnchorRoomService.class, com.talrelin.miya.anchorroom.service.AnchorRoomService.class.getName());
        // Given as a literal class name rather than through a class literal, so this file compiles
        // without a reference to that class; the registry still receives a name string like every
        // other entry.
        SERVICES.put(IPaySvr.class, "com.garradex.miya.pay.PaySvrStandIn");
        SERVICES.put(com.garradex.miya.service.charge.IChargeService.class, com.garradex.miya.service.charge.ChargeService.class.getName());
        SERVICES.put(IIntimateService.class, IntimateService.class.getName());
        SERVICES.put(ICocosService.class, CocosRuntimeStandIn.class.getName());
        // Also registered by GameModule; started with the app so that its pushes are heard.
        SERVICES.put(IGameService.class, GameService.class.getName());
        SERVICES.put(IESportService.class, ESportService.class.getName());
        SERVICES.put(IHalfLoveRoomService.class, HalfLoveRoomService.class.getName());
        SERVICES.put(com.garradex.miya.service.effect.IEffectService.class, com.garradex.miya.service.effect.EffectService.class.getName());
        SERVICES.put(com.vellara.module.api.service.KingResultService.class, com.talrelin.miya.module.bounty.service.BountyService.class.getName());
        SERVICES.put(com.garradex.miya.service.anchorroom.IAnchorPkService.class, com.talrelin.miya.anchorroom.service.AnchorPkService.class.getName());
        // EggService's name is registered under two keys, IEggService and IEggPanelService, and
        // the preload loop visits each key separately.
        SERVICES.put(com.vellara.app.egg.serviceapi.IEggService.class, com.vellara.app.egg.EggService.class.getName());
        SERVICES.put(com.vellara.app.egg.serviceapi.IEggPanelService.class, com.vellara.app.egg.EggService.class.getName());
        SERVICES.put(com.garradex.miya.service.vote.IVoteService.class, com.garradex.miya.service.vote.VoteService.class.getName());
        SERVICES.put(com.garradex.miya.service.activity.IActivityService.class, com.garradex.miya.service.activity.ActivityService.class.getName());
    }

    /** The module inits of the build, in the order each phase runs them. */
    static ModuleInit[] modules() {
        // Returns a new array of new instances on every call; onCreate calls it once and keeps
        // that array, so every phase, including the posted delayInit, acts on the same module
        // objects.
        return new ModuleInit[]{
                new UserInit(),
                new FeatureApiModule(),
                new HallInit(),
                new GiftModuleInit(),
                new RoomInit(),
                new GangUpModule(),
                new FleetModule(),
                new SingerRoomModule(),
                new MateModule(),
                new GameModule(),
                new HalfLoveRoomModule(),
                new com.talrelin.miya.module.bounty.BountyModuleInit(),
                new com.talrelin.miya.module.cp.CPModuleInit(),
        };
    }

    /** Shows the messages the services post for the user (one subscriber for the process). */
    public static final class Toasts {
        /**
         * MAIN mode has the bus deliver on the main thread, so services may post ToastMsg from any
         * thread and Toast2 is still called from the main one.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onToast(EventToast.ToastMsg toast) {
            Toast2.show(toast.getMsg());
        }
    }

    /**
     * Static, so the object onCreate registers lives as long as the class.
     */
    private static final Toasts TOASTS = new Toasts();

    @Override
    public void onCreate() {
        // BaseApp's own set-up runs before anything below registers or starts.
        super.onCreate();
        // install runs before init, and init is given an empty immutable list.
        com.talrelin.miya.lib.qigsaw.MyQigSaw.INSTANCE.install(this);
        com.talrelin.miya.lib.qigsaw.MyQigSaw.INSTANCE.init(this, java.util.Collections.emptyList());
        // Registered before any service is preloaded or any module init runs, so ToastMsg events
        // posted during start-up already have this receiver.
        EventBus.register(TOASTS);
        EventBus.register(com.talrelin.miya.anchorroom.pk.AnchorPkInvites.INSTANCE);
        // The app id, key and channel come from string resources, and the push client is set up
        // before any module phase runs.
        PushClient.getInstance().init(PushConfig.newBuilder().setApplication(this)
                .setAppId(getString(R.string.push_app_id)).setAppKey(getString(R.string.push_app_key))
                .setChannel(getString(R.string.push_channel)).build());
        // init precedes every register call; each register binds one path string to one class, and
        // the path, not the class name, is the key that is looked up.
        RouteRegistry.init(this);
        RouteRegistry.register("/common/webview/XWebViewActivity", XWebViewActivity.class);
        RouteRegistry.register("/common/webview/WebViewFragment", WebViewFragment.class);
        RouteRegistry.register("/common/webview/XWebViewDialogFragment", com.vellara.app.activitys.webview.XWebViewDialogFragment.class);
        RouteRegistry.register("/im/ui/ChatActivity", ChatActivity.class);
        RouteRegistry.register("/im/ui/ImFragmentDialog", ImFragmentDialog.class);
        RouteRegistry.register("/im/ui/SysMsgFragment", SysMsgFragment.class);
        RouteRegistry.register("/im/ui/SysMsgController", SysMsgController.class);
        RouteRegistry.register("/user/ui/MeowControl/RecentVisitorActivity", RecentVisitorActivity.class);
        RouteRegistry.register("/order/zone/OrderSkillFragment", com.vellara.app.order.zone.OrderSkillFragment.class);
        // Every table entry is registered in the table's insertion order, before any module's
        // registerServices runs.
        for (Map.Entry<Class<?>, String> service : SERVICES.entrySet()) {
            ServiceRegistry.getInstance().register(service.getKey(), service.getValue());
        }
        ModuleInit[] modules = modules();
        // Each phase runs to the end for every module before the next begins: every module's
        // registerServices, for example, finishes before UserInit's registerRouterAction starts.
        for (ModuleInit module : modules) {
            module.registerServices();
        }
        for (ModuleInit module : modules) {
            module.registerRouterAction();
        }
        for (ModuleInit module : modules) {
            module.registerARouter();
        }
        // Preloads only the SERVICES keys, in insertion order, once all three registering phases
        // have run; a service that only a module registers is not started by this loop.
        for (Class<?> service : SERVICES.keySet()) {
            ServiceCenter.preload(service);
        }
        // Runs after the table's services are preloaded, so each module's init, in array order,
        // comes after those services have started.
        for (ModuleInit module : modules) {
            module.init();
        }
        // Deferred through gMainHandle rather than run inline; the lambda captures the same
        // modules array, so delayInit reaches the very instances whose init just ran.
        gMainHandle.post(() -> {
            for (ModuleInit module : modules) {
                module.delayInit();
            }
        });
    }
}
