/*
 * Looks up a protobuf user record by numeric user id.
 */
package com.garradex.miya.service.user;

import proto.message.ProtoCommon;

public interface IUserInfoMgr {
    ProtoCommon.UserInfo getUserInfo(long uid);
}
