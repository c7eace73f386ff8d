package com.fenlario.module.hallpage.hallapi.api.event.hall;

/** The bounty register card's last bounty ended: its list is empty. */
public class BountyListEmptyEvent {
}
