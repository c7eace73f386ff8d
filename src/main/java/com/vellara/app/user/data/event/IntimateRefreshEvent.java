package com.vellara.app.user.data.event;

/** Asks the intimate pages to refresh, posted before a friend's detail is asked for. */
public class IntimateRefreshEvent {
}
