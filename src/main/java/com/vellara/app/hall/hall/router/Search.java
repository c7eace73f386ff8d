package com.vellara.app.hall.hall.router;

/** "search": opens the hall search. */
public class Search extends HallPageAction {
    @Override
    protected String path() {
        return "/hall/SearchActivity";
    }
}
