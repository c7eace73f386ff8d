package com.vellara.api.mate.data.event;

/** The mate seats changed; receivers read the session. */
public final class MateRefreshEvent {
}
