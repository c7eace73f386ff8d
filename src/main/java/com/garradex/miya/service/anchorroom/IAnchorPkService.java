package com.garradex.miya.service.anchorroom;

import proto.nano.PkMessages;

/** The anchor rooms' PK: its pushes, its state and the voice link between the two rooms. */
public interface IAnchorPkService {
    int getPkStatus();

    void setPkStatus(int pkStatus);

    /** Links the two sides' voices (the invitor shares the other room, or the other side's streams play). */
    void connectVoice(PkMessages.PkSide mainSide, PkMessages.PkSide otherSide, String extra);

    void disconnectVoice(PkMessages.PkSide mainSide, PkMessages.PkSide otherSide);

    /** Asks the server to mute or unmute a seat of the other room. */
    void changeTargetVoice(long roomId, int chairId, boolean isMute);
}
