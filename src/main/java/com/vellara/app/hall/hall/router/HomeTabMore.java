package com.vellara.app.hall.hall.router;

/** "home_tab_more": opens the page of the link's tab (TabMoreActivity). */
public class HomeTabMore extends HallPageAction {
    @Override
    protected String path() {
        return "/hall/submore/TabMoreActivity";
    }
}
