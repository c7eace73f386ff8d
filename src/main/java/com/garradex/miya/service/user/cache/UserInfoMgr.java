/*
 * Looks up users' info by uid in an in-memory HashMap, where any uid without an entry yields null.
 */
package com.garradex.miya.service.user.cache;

import com.garradex.miya.service.user.IUserInfoMgr;

import proto.message.ProtoCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Users' info kept in memory by uid.
 */
public class UserInfoMgr implements IUserInfoMgr {
    private final Map<Long, ProtoCommon.UserInfo> mUserInfoMap = new HashMap<>();

    @Override
    public ProtoCommon.UserInfo getUserInfo(long uid) {
        // The long uid is boxed to Long for the lookup, and a missing uid returns null, not an
        // exception.
        return mUserInfoMap.get(uid);
    }
}
