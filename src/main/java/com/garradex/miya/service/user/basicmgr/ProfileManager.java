/*
 * Turns server player data into UserBean objects and uploads a picture. asyncGetProfile sends
 * GetPlayer for one uid, stores the converted bean in the session's data map under that uid and
 * posts GetProfileRsp; a failed request is only logged. uploadKingPicToOss hands a file to
 * OssUploader and, on success, passes the remote url to KingResultService; any failure posts a
 * failed KingGloryResultRsp.
 */
package com.garradex.miya.service.user.basicmgr;

import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.bean.UserBean;
import com.garradex.miya.service.user.event.EventProfile;
import com.garradex.miya.service.user.session.UserSession;
import com.garradex.miya.service.user.userbasicapi.IProfileManager;
import com.vellara.service.protocol.DialogProtocol;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.data.exception.DataException;

import com.fenlario.lib.oss.exception.UploadException;
import com.fenlario.lib.oss.upload.OssUploader;
import com.fenlario.lib.oss.upload.UploadListener;
import com.fenlario.lib.oss.upload.UploadParam;
import com.google.protobuf.nano.MessageNano;
import com.dalvenix.core.net.config.NetConfig;
import com.dalvenix.core.service.ServiceCenter;
import com.vellara.module.api.service.KingResultService;

import proto.message.ProtoCommon;
import proto.nano.UpdateProtocol;

/**
 * Fetches profiles with GetPlayer and keeps each in the session's user map.
 */
public class ProfileManager implements IProfileManager {
    /**
     * Shared with UserBasicMgr, whose onLoginOut clears the same data map.
     */
    private final UserSession mUserSession;

    public ProfileManager(UserSession userSession) {
        mUserSession = userSession;
    }

    @Override
    public void asyncGetProfile(final int queryFrom, final long uid) {
        UpdateProtocol.PlayerRequest req = new UpdateProtocol.PlayerRequest();
        req.uid = uid;
        new DialogProtocol.GetPlayer(req) {
            @Override
            public void onResponse(UpdateProtocol.PlayerResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                UserBean bean = toUserBean(response);
                // Keyed by the requested uid rather than the id in the reply, and replaces any
                // earlier bean; a cached reply lands here too, since fromCache is not checked.
                mUserSession.getDataMap().put(uid, bean);
                EventBus.post(new EventProfile.GetProfileRsp(queryFrom, uid, bean));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                // No event is posted on error, so the map keeps its earlier bean for uid and a
                // GetProfileRsp listener hears nothing.
                Log2.warn(UserConstant.USER_TAG, "asyncGetProfile %d failed - %s", uid, error.getMessage());
            }
        }.execute();
    }

    @Override
    public UserBean convertUserInfo(ProtoCommon.UserInfo info) {
        // Only id, name and icon are copied; every other field keeps its Java default of 0, false
        // or null.
        UserBean bean = new UserBean();
        bean.setId(info.id);
        bean.setName(info.name);
        bean.setIcon(info.icon);
        return bean;
    }

    /**
     * Copies the base info field by field, plus effects and clan info from the response itself;
     * fields not set here, such as city or signature, stay at their defaults.
     */
    private static UserBean toUserBean(UpdateProtocol.PlayerResponse detail) {
        UserBean bean = new UserBean();
        ProtoCommon.PlayerInfo2 baseInfo = detail.baseInfo;
        bean.setId(baseInfo.id);
        bean.setId2(baseInfo.id2);
        bean.setName(baseInfo.name);
        bean.setIcon(baseInfo.icon);
        bean.setSex(baseInfo.sex);
        bean.setWealth(baseInfo.wealth);
        bean.setWealthLevel(baseInfo.wealthLevel);
        bean.setCharm(baseInfo.charm);
        bean.setCharmLevel(baseInfo.charmLevel);
        bean.setExp(baseInfo.exp);
        bean.setCreateAt(baseInfo.createAt);
        bean.setEffects(detail.effects);
        bean.setClanInfo(detail.clanInfo);
        return bean;
    }

    @Override
    public void uploadKingPicToOss(int type, String path, final long bountyId, final int bountyRank) {
        UpdateProtocol.UpdateRequest request = new UpdateProtocol.UpdateRequest();
        request.type = type;
        UploadParam param = new UploadParam();
        // The callback target is the servant host plus a fixed object suffix, with function
        // UresOssCallback; the request bytes carry only the type.
        param.setServantName(NetConfig.getServantHost() + ".phome.PHomeIntObj");
        param.setFuncName("UresOssCallback");
        param.setData(MessageNano.toByteArray(request));
        try {
            OssUploader.getInstance().upload(type, path, param, new UploadListener() {
                public void onStart(String remoteUrl, String localPath) {
                }

                public void onSuccess(String remoteUrl, String localPath) {
                    ServiceCenter.get(KingResultService.class).updateKingResultPic(bountyRank, remoteUrl, bountyId);
                }

                public void onFailure(String remoteUrl, String localPath, UploadException exception) {
                    EventBus.post(new EventProfile.KingGloryResultRsp(false, "上传失败"));
                }
            });
        } catch (UploadException e) {
            // A failure to start posts the same failed event as an upload that fails later, so
            // listeners see one outcome for both.
            EventBus.post(new EventProfile.KingGloryResultRsp(false, "上传失败"));
        }
    }
}
