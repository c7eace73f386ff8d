package com.vellara.app.hall.hall.router;

/** "home_tab_more": opens the hall with the link's tab. */
public class HomeTabMore extends HallPageAction {
}
