/*
 * Sends the app's startup and dialog requests to the server and applies the switch-status replies.
 * Both switch queries build a request and run it asynchronously with execute(). Their response
 * callbacks write each returned type and status pair into the AppSession given at construction,
 * then post a single AppEvent.OnOffEvent once the whole list is applied. The dialog callbacks
 * report a dialog's result or code to the server and show the server's error message as a toast on
 * failure.
 */
package com.garradex.miya.service.app.basicmgr;

import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.app.AppSession;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.service.protocol.OnOffProtocol;
import com.vellara.service.protocol.DialogProtocol;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.UpdateProtocol;

public class AppInit implements IAppInit {
    private final static String TAG = "AppInit";
    /**
     * Switch statuses from both queries are written into this session from their response
     * callbacks.
     */
    private AppSession mAppSession;
    public AppInit(AppSession appSession){
        mAppSession = appSession;
    }


    @Override
    public void queryOnOffStatus() {

        UpdateProtocol.GetOnOffListReq onoff = new UpdateProtocol.GetOnOffListReq();

        // The uid is set only for a logged-in master profile with a positive id; otherwise the
        // field keeps the request's default.
        if(((IUserService)ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId() > 0) {
            onoff.uid = ((IUserService)ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        }

        new OnOffProtocol.QueryOnOff(onoff) {
            @Override
            public void onResponse(UpdateProtocol.GetOnOffListRes response, boolean fromCache) {
                // The super call runs before the entries are applied, so the base handling always
                // comes first.
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "onoffList request susseed , onoffList.lenth = %d .", new Object[]{response.list.length});

                for (int i = 0; i < response.list.length; i++) {
                    Log2.debug(TAG, " onoff = %d - %d." , new Object[]{response.list[i].type, response.list[i].status});
                    // Each entry overwrites the session value for its type; if the list repeats a
                    // type, the last entry wins.
                    mAppSession.setOnOffStatus(response.list[i].type, response.list[i].status);
                }

                // One argument-less event is posted after the loop, so listeners see the whole
                // updated set, not each entry.
                EventBus.post(new AppEvent.OnOffEvent());
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                Log2.info(TAG, "onoffList request failed->" + error);
            }
        }.execute();

    }

    @Override
    public void queryNoAuthOnOffStatus() {

        // No user id is set on this request, unlike queryOnOffStatus; it carries only an app id
        // and the installed version.
        UpdateProtocol.GetNoAuthOnOffListReq req = new UpdateProtocol.GetNoAuthOnOffListReq();
        req.appId = 20;
        req.version = AppContext.getVersion();

        new OnOffProtocol.QueryNoAuthOnOff(req) {
            @Override
            public void onResponse(UpdateProtocol.GetOnOffListRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "queryNoAuthOnOffStatus request susseed , onoffList.lenth = %d .", new Object[]{response.list.length});

                for (int i = 0; i < response.list.length; i++) {
                    Log2.debug(TAG, " queryNoAuthOnOffStatus = %d - %d." , new Object[]{response.list[i].type, response.list[i].status});
                    mAppSession.setOnOffStatus(response.list[i].type, response.list[i].status);
                }

                EventBus.post(new AppEvent.OnOffEvent());
            }

            // This override takes (error, fromCache), not (error, request) as in queryOnOffStatus,
            // and it logs no error details.
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "queryNoAuthOnOffStatus request failed");
            }
        }.execute();

    }

    @Override
    public void dialogCallback(byte[] content,int type, int result) {
        UpdateProtocol.DialogCallbackReq req = new UpdateProtocol.DialogCallbackReq();
        // A null content leaves the request's default content in place.
        if(content != null)
            req.content = content;
        req.type = type;
        req.result = result;

        new DialogProtocol.DialogCallback(req) {
            @Override
            public void onResponse(UpdateProtocol.DialogCallbackRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG," DialogCallbackReq-success ");
            }

            // The server's message is shown to the user as a toast, and both the error code and
            // the message are logged.
            public void onError(DataException error, DataRequest<?, ?> request) {
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.warn(TAG," DialogCallbackReq-errorcode:%d,errorMsg:%s", new Object[]{error.getCode(), error.getMessage()});
            }
        }.execute();
    }

    @Override
    public void dialogCallbackV2(int iCode) {
        // Passes null, which the two-argument form replaces with an empty array.
        this.dialogCallbackV2(iCode, null);
    }

    @Override
    public void dialogCallbackV2(int iCode, byte[] bytJson) {
        UpdateProtocol.DialogCallbackV2Req req = new UpdateProtocol.DialogCallbackV2Req();
        req.code = iCode;
        // The request's json is never null: a missing body is sent as zero bytes.
        if(null == bytJson) {
            req.json = new byte[0];
        } else {
            req.json = bytJson;
        }
        new DialogProtocol.DialogCallbackV2(req) {
            @Override
            public void onResponse(UpdateProtocol.DialogCallbackV2Res response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG," DialogCallbackReq-success ");
            }

            public void onError(DataException error, DataRequest<?, ?> request) {
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.warn(TAG," DialogCallbackReq-errorcode:%d,errorMsg:%s", new Object[]{error.getCode(), error.getMessage()});
            }

        }.execute();
    }

    @Override
    public void downLoadAppConfig() {

    }
}
