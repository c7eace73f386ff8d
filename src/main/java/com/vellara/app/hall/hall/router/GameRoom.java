package com.vellara.app.hall.hall.router;

/** "game_room": opens the hall with the link's parameters. */
public class GameRoom extends HallPageAction {
}
