package com.vellara.service.protocol.clan;

import com.dalvenix.core.data.request.DataRequest;

import clan.proto.ClanExt;

/** Asks the clan object which clan entries have a red point. */
public class ClanRedPointRequest extends DataRequest<ClanExt.GetClanRedPointReq, ClanExt.GetClanRedPointRes> {
    public ClanRedPointRequest(ClanExt.GetClanRedPointReq req) {
        super("clan.ClanExtObj", "GetClanRedPoint", req, new ClanExt.GetClanRedPointRes());
    }
}
