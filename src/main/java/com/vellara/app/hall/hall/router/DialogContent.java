package com.vellara.app.hall.hall.router;

/** "home": opens the hall. */
public class DialogContent extends HallPageAction {
}
