/*
 * Hooks the hall module into the app. registerRouterAction binds eleven action keys to handler
 * classes, and registerARouter maps three path strings to the hall activities. init subscribes
 * this object to the EventBus so that onHallNavigation receives each HallNavigationEvent and sends
 * a "home0101" report. registerServices and delayInit do nothing.
 */
package com.vellara.app.hall;

import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.ReportEntry;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallNavigationEvent;
import com.vellara.app.common.router.RouteRegistry;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.hall.hall.indicatepage.IndicatePageActivity;
import com.vellara.app.hall.hall.router.AnotherHome;
import com.vellara.app.hall.hall.router.DialogContent;
import com.vellara.app.hall.hall.router.DialogViewHelper;
import com.vellara.app.hall.hall.router.GameRoom;
import com.vellara.app.hall.hall.router.HomeOrderMore;
import com.vellara.app.hall.hall.router.HomeTabMore;
import com.vellara.app.hall.hall.router.RandomRoom;
import com.vellara.app.hall.hall.router.RoomOperationContract;
import com.vellara.app.hall.hall.router.RoomOperationPresenter;
import com.vellara.app.hall.hall.router.RoomOperationPresenterImpl;
import com.vellara.app.hall.hall.router.Search;
import com.vellara.app.hall.hall.submore.TabMoreActivity;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.service.ServiceCenter;

import org.greenrobot.eventbus.Subscribe;

public class HallInit implements ModuleInit {
    @Override
    public void registerServices() {

    }

    @Override
    public void registerRouterAction() {
        // Keys and classes pair exactly as written, and several class names differ from their key.
        // When changing a route, go by the class listed here, not by the key text.
        RouterActionRegistry.register("home", DialogContent.class);
        RouterActionRegistry.register("search", Search.class);
        RouterActionRegistry.register("anotherhome", AnotherHome.class);
        RouterActionRegistry.register("homemore", RoomOperationContract.class);
        RouterActionRegistry.register("home_tab_more", HomeTabMore.class);
        RouterActionRegistry.register("home_order_more", HomeOrderMore.class);
        RouterActionRegistry.register("home_near_more", RoomOperationPresenterImpl.class);
        RouterActionRegistry.register("giftrank", RoomOperationPresenter.class);
        RouterActionRegistry.register("ranking", DialogViewHelper.class);
        RouterActionRegistry.register("game_room", GameRoom.class);
        RouterActionRegistry.register("random_room", RandomRoom.class);
    }

    @Override
    public void init() {
        // Without this registration the @Subscribe method below never receives events. Events
        // posted before init runs are not reported.
        EventBus.register(this);
    }

    @Override
    public void registerARouter() {
        RouteRegistry.register("/hall/HallActivity", HallActivity.class);
        RouteRegistry.register("/hall/submore/TabMoreActivity", TabMoreActivity.class);
        RouteRegistry.register("/hall/indicatepage/IndicatePageActivity", IndicatePageActivity.class);
    }

    @Override
    public void delayInit() {

    }

    @Subscribe
    public void onHallNavigation(HallNavigationEvent event){
        // Only whether data is null matters; its contents are never read. k1 is 0 when the event
        // carries data and -1 when it is null.
        if(event.data != null){
            ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(new ReportEntry("home0101").put("k1", 0));
        }else{
            ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(new ReportEntry("home0101").put("k1", -1));
        }
    }

}
