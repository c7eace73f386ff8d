/*
 * Holds a single int ticket value, fixed at construction and read through getTicket.
 */
package com.vellara.bounty.api.data.event;

/** The player's bounty tickets, pushed. */
public class GetPlayerTicketEvent {
    private final int ticket;

    public GetPlayerTicketEvent(int ticket) {
        this.ticket = ticket;
    }

    public int getTicket() {
        return ticket;
    }
}
