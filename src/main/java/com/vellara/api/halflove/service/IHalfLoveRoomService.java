package com.vellara.api.halflove.service;

import proto.model.HalfLoveProto;

/**
 * The half-love room: its current round, its background and whether its boss sits anonymously.
 */
public interface IHalfLoveRoomService {
    HalfLoveProto.HalfLoveInfo getHalfLoveInfo();

    HalfLoveProto.AtmosphereBackground getHalfLoveRoomBackGround();

    boolean isBossAnonymous();
}
