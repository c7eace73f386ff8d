package com.vellara.bounty.api.data.event;

/** The bounty games' configs were fetched again. */
public class MatchInfoChangeEvent {
}
