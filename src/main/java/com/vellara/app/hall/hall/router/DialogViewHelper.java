package com.vellara.app.hall.hall.router;

/** "ranking": opens the rank. */
public class DialogViewHelper extends HallPageAction {
    @Override
    protected String path() {
        return "/hall/RankActivity";
    }
}
