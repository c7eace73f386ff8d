package com.vellara.app.hall.hall.router;

/** "anotherhome": opens the hall with the link's parameters. */
public class AnotherHome extends HallPageAction {
}
