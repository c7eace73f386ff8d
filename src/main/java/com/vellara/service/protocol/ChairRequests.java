package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * What a seated player's music tells the room: the accompaniment on or off, and the song played.
 */
public class ChairRequests {
    public static final String SERVANT = "room.RoomExtObj";

    public static class ReportMp3 extends DataRequest<ChairMessages.Mp3Report, ChairMessages.Mp3ReportResult> {
        public ReportMp3(ChairMessages.Mp3Report req) {
            super(SERVANT, "ReportMp3", req, new ChairMessages.Mp3ReportResult());
        }
    }

    public static class SetAccompanyOnOff extends DataRequest<ChairMessages.AccompanyOnOffRequest, ChairMessages.AccompanyOnOffResult> {
        public SetAccompanyOnOff(ChairMessages.AccompanyOnOffRequest req) {
            super(SERVANT, "SetAccompanyOnOff", req, new ChairMessages.AccompanyOnOffResult());
        }
    }
}
