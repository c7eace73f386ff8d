package com.vellara.app.hall.hall.router;

/** "home_order_more": opens the hall with the link's parameters. */
public class HomeOrderMore extends HallPageAction {
}
