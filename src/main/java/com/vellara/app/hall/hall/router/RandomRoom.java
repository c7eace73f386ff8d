package com.vellara.app.hall.hall.router;

/** "random_room": opens the hall with the link's parameters. */
public class RandomRoom extends HallPageAction {
}
