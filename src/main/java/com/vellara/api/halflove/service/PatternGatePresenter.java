package com.vellara.api.halflove.service;

import proto.model.HalfLoveProto;

/**
 * The half-love room: its current round and whether its boss sits anonymously.
 */
public interface PatternGatePresenter {
    HalfLoveProto.HalfLoveInfo getHalfLoveInfo();

    boolean isBossAnonymous();
}
