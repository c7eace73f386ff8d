package com.vellara.api.esport.service;

import java.util.Set;

import proto.nano.ChairMessages;

/** The e-sport room: its e-sports info and the players registered for the room's current bounty. */
public interface IESportService {
    void reqESportInfo();

    ChairMessages.GetESportsInfoRsp getESportsInfo();

    Set<Long> getCurBountyRegisterPlayerIds();

    boolean isRegisterCurBounty(long userId);

    void showESportSettingDialog();

    void showESportMatchListDialog();
}
