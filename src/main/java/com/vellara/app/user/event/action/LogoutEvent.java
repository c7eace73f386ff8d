package com.vellara.app.user.event.action;

/** Asks for the user's session to end (a punishment that logs the user out). */
public class LogoutEvent {
}
