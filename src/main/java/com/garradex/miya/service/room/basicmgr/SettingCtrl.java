/*
 * Sends room-setting requests to the server, covering room properties, admins, password,
 * reception, notice, name, backgrounds, president and welcome info, and room pattern. Each reply
 * is turned into an EventBus event, a toast, or both. Most request methods post their work to the
 * inherited getHandler(), so the request is built and executed when that handler runs it;
 * searchPlayerData, getRoomIntimateHeartConfig, requestRoomPattern and requestChangeRoomModel
 * execute directly on the caller's thread. Some replies write into the shared mRoomSession before
 * posting, so subscribers that read the session see the new values. The @Subscribe methods take
 * server broadcasts about admins, reception, background image and chair mode, and update the
 * session the same way.
 */
package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.bean.PresenterWelcomInfoBean;
import com.garradex.miya.service.room.bean.RoomSettingBean;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.user.event.EventToast;
import com.kerry.AppInstallHelper;
import com.vellara.service.protocol.IntimateFunction;
import com.vellara.service.protocol.RoomFunction;
import com.vellara.service.protocol.PlayerFunction;
import com.vellara.skin.R;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.Toast2;

import proto.nano.ChairMessages;
import proto.nano.RoomExt;
import proto.nano.PlayerExt;
import proto.nano.IntimateExt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ISettingCtrl on top of BaseCtrl, which supplies getHandler() and mRoomSession; the
 * talk controller given to the constructor is its only extra state.
 */
public class SettingCtrl extends BaseCtrl  implements  ISettingCtrl {


    /**
     * Set once by the constructor and used only by addReceptionToChat to insert messages into the
     * local chat.
     */
    private ITalkCtrl mITalkCtrl;

    public SettingCtrl(ITalkCtrl talkCtrl){
        this.mITalkCtrl=talkCtrl;
    }


    @Override
    public void setRoom(final RoomSettingBean settingBean){
        // The request is built inside the runnable, so the bean's getters are read when the
        // handler runs it, not when setRoom is called; edits to the bean in between are what gets
        // sent.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.SetRoomReq body= new RoomExt.SetRoomReq();
                body.name=settingBean.getRoomName();
                body.password=settingBean.getRoomPsw();
                body.category=settingBean.getRoomCategory();
                body.greeting=settingBean.getRoomGreeting();
                body.voiceMode=settingBean.getRoomVoiceMode();
                // Both pattern fields of the request get the same value from getRoomPattern.
                body.pattern=settingBean.getRoomPattern();
                body.roomPattern=settingBean.getRoomPattern();
                body.charmStatus=settingBean.getRoomCharmStatus();
                body.showChairLimit=settingBean.isShowChairLimit();
                Log2.info("RoomService_settingLog", " setRoom ------ ");
                new RoomFunction.SetRoom(body) {

                    @Override
                    public void onResponse(RoomExt.SetRoomRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);

                        Log2.debug("RoomService_settingLog", " setRoom success newname->",response.name);
                        // Success does not touch mRoomSession; subscribers must take new values,
                        // such as response.name, from the event's response.
                        EventBus.post(new RoomEvent.SetRoomSuccessEvent(response));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                            Log2.debug("RoomService_settingLog", " setRoom   --error: %s",error.toString());
                        // Failure is reported only as RoomSettingError carrying the server code
                        // and message; no toast is shown here.
                        EventBus.post(new RoomEvent.RoomSettingError(error.getCode(),error.getMessage()));

                    }


                }.execute();
            }
        });

    }


    /**
     * 设置管理员 10: 取消管理 15:设置管理
     * @param playerId 用户id
     */
    @Override
    public void setRoomAdmin(final long playerId, final int  adminType){
        // The request carries only the id and type; the local admin list is changed by
        // adminChangeEvent, not by this reply.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.SetRoomAdminReq body= new RoomExt.SetRoomAdminReq();
                body.playerId= playerId;
                body.adminType=adminType;
                Log2.debug("RoomService_settingLog",
                        "setRoomAdmin-------playerId: "+"%d, admintype: "+"%d",playerId,adminType);
                new RoomFunction.SetRoomAdmin(body) {

                    @Override
                    public void onResponse(RoomExt.SetRoomAdminRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog", "setRoomAdmin-------success");
                        // Only adminType 10 picks the removal text; any other value, including 15,
                        // shows the set-success string resource.
                        Toast2.show(adminType==10?"取消成功":AppInstallHelper.getString(R.string.room_set_admin_success));
                        EventBus.post(new RoomEvent.OnRoomAdminSetSuccess());

                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.info("RoomService_settingLog", "setRoomAdmin-------onError");
                        Toast2.show(error.getMessage());
                        // Failure both shows the message directly and posts OnRoomAdminSetFail
                        // with it, so a listener that also toasts it would show the message twice.
                        EventBus.post(new RoomEvent.OnRoomAdminSetFail(error.getMessage()));
                    }

                }.execute();
            }
        });

    }


    @Override
    public void getAdminList(){
        Log2.info("RoomService_settingLog","start get adminList-");
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.GetAdminListReq body= new RoomExt.GetAdminListReq();

                new RoomFunction.GetAdminList(body) {

                    @Override
                    public void onResponse(RoomExt.GetAdminListRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // The session list is cleared and refilled from the reply, and the event
                        // then carries that same live list object rather than a copy, so later
                        // broadcast edits show up in it.
                        mRoomSession.getSettingInfo().setAdminList((response.admins));
                        EventBus.post(new RoomEvent.GetAdminList(mRoomSession.getSettingInfo().getAdminList()));

                        Log2.debug("RoomService_settingLog", " net's adminList return success-----size: "+"%d ",response.admins.length);
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        // Errors are only logged; no event is posted, so a screen waiting on
                        // GetAdminList receives nothing.
                        Log2.debug("RoomService_settingLog", " net's adminList return error- code: "+"%d, errorInfo: "+"%s",error.getCode(),error.getMessage());
                    }

                }.execute();
            }
        });

    }

    @Override
    public void getPswd(){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.GetRoomPasswordReq body= new RoomExt.GetRoomPasswordReq();

                new RoomFunction.GetRoomPassword(body) {

                    @Override
                    public void onResponse(RoomExt.GetRoomPasswordRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // The password is cached in the room base info before the event, so
                        // subscribers reading the session see it.
                        mRoomSession.getRoomBaseInfo().setPassword(response.password);
                        EventBus.post(new RoomEvent.PswdSuccess(response.password));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        // Failure posts no event and shows nothing.
                        super.onError(error, fromCache);
                    }


                }.execute();
            }
        });

    }

    @Override
    public void setReception(final String content){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.SetReceptionReq body= new RoomExt.SetReceptionReq();
                body.reception= content;
                Log2.info("RoomService_settingLog", " setReception---start");
                new RoomFunction.SetReception(body) {

                    @Override
                    public void onResponse(RoomExt.SetReceptionRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog"," setReception---success");
                        // Success posts the raw response; the session's reception text is only
                        // updated by receptionSetBack.
                        EventBus.post(new RoomEvent.SetReceptionSuccessEvent(response));

                    }

                    // Failure becomes an EventToast.ToastMsg with the server message; no
                    // setting-specific failure event is posted.
                    public void onError(DataException error, DataRequest<?, ?> request) {
                        Log2.info("RoomService_settingLog"," setReception---fail");
                        EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                    }
                }.execute();
            }
        });

    }

    @Override
    public void SetRoomNotice (final String content) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.SetRoomNoticeReq body= new RoomExt.SetRoomNoticeReq();
                body.notice= content;
                Log2.info("RoomService_settingLog", " SetRoomNotice---start");
                new RoomFunction.SetRoomNotice(body) {

                    @Override
                    public void onResponse(RoomExt.SetRoomNoticeRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog"," SetRoomNotice---success");
                        // Like setReception, success posts the response and leaves mRoomSession
                        // unchanged.
                        EventBus.post(new RoomEvent.SetNoticeSuccessEvent(response));

                    }

                    // Failure shows only a toast via EventToast.ToastMsg.
                    public void onError(DataException error, DataRequest<?, ?> request) {
                        Log2.info("RoomService_settingLog"," SetRoomNotice---fail");
                        EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                    }
                }.execute();
            }
        });

    }


    @Override
    public void SetRoomName (final String name) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.SetRoomNameReq body= new RoomExt.SetRoomNameReq();
                body.name= name;
                Log2.info("RoomService_settingLog", " SetRoomName---start");
                new RoomFunction.SetRoomName(body) {

                    @Override
                    public void onResponse(RoomExt.SetRoomNameRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog"," SetRoomName---success");
                        // Unlike the notice and reception setters, success here also shows a toast
                        // directly besides posting the event.
                        EventBus.post(new RoomEvent.setRoomNameSuccessEvent(response));
                        Toast2.show("提交成功");
                    }

                    public void onError(DataException error, DataRequest<?, ?> request) {
                        Log2.info("RoomService_settingLog"," SetRoomName---fail");
                        EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                    }
                }.execute();
            }
        });

    }

    /**
     * 设置或取消管理成功的广播
     */
    @Subscribe
    public void adminChangeEvent(RoomExt.AdminChangeBroadcast event){

        // adminType 15 adds the player; every other value is treated as a removal. Example:
        // playerId 42 with type 15 is added only if 42 is in the room's user list; with type 10
        // the entry with id 42 is dropped, or nothing happens if none exists.
        if(event.adminType==15){

            ChairMessages.PlayerInfo2 player=mRoomSession.getUserListInfo().queryPlayerQuick((event.playerId));
            // If the player is not in the user list the add is skipped, and the admin list stays
            // without them until getAdminList refills it.
            if (player==null)
                return ;
            // Only id is copied into the new RoomPlayer, which is enough because
            // SettingInfo.contains and remove compare ids alone.
            RoomExt.RoomPlayer admin = new RoomExt.RoomPlayer();
            admin.id = player.uid;
            // The check stops a duplicate when the player is already listed, for example after
            // getAdminList returned them.
            if(!mRoomSession.getSettingInfo().contains(admin))
                mRoomSession.getSettingInfo().add(admin);
        }else{
            // Neither branch posts an event, so screens showing the admin list must re-read it
            // from the session.
            mRoomSession.getSettingInfo().remove((event.playerId));
        }

    }

    /**
     * 房间免费信息响应广播
     */
    @Subscribe
    public void receptionSetBack(RoomExt.ReceptionBroadcast event){

        // The text is stored before the event so subscribers reading the base info see the new
        // reception; freeFlag is only forwarded, not stored.
        mRoomSession.getRoomBaseInfo().setReception(event.reception);
        EventBus.post(new RoomEvent.OnRoomReceptionBack(event.reception,event.freeFlag));

    }

    /**
     * 房间背景图变化广播
     */
    @Subscribe
    public void broadcastRoomImage(RoomExt.RoomImageBroadcast event) {
        // The single image id is wrapped in a one-element array to fit UsingDecorate.ids.
        long[] imageid=new long[1];
        imageid[0]=event.imageId;
        ChairMessages.UsingDecorate roomImage=new ChairMessages.UsingDecorate();
        roomImage.ids=imageid;
        // Stored under key 1, replacing whatever decorate entry that key held; bgImageId is set
        // next so both session views of the background hold the same id.
        mRoomSession.getRoomBaseInfo().getUsingDecorateListMap().put(Integer.valueOf(1),roomImage);
        mRoomSession.getRoomBaseInfo().setBgImageId(event.imageId);
        Log2.debug("RoomService_settingLog","broadcastRoomImage --imageid:"+"%d",event.imageId);
        EventBus.post(new RoomEvent.OnRoomImageChange());
    }


    /**
     * 房间麦位模式变化广播
     */
    @Subscribe
    public void broadcastRoomChairMode(RoomExt.RoomChairModeBroadcast event) {
        Log2.debug("RoomService_settingLog","BroadcastRoomChairMode --chairMode:"+"%d",event.chairMode);
        // The mode is stored before the event so handlers that read the session see the new value.
        mRoomSession.getRoomBaseInfo().setRoomMode(event.chairMode);
        EventBus.post(new RoomEvent.RoomChairModeEvent(event.chairMode));
    }

    /**
     * Runs on the caller's thread with no handler post. The message is attributed to the current
     * user's id with type 1, and freeFlag travels in the attached TalkBean.
     */
    public  void  addReceptionToChat(String content, int freeFlag){

        TalkMessage msg = new TalkMessage(mRoomSession.getMasterInfo().getMyId());
        TalkBean talkData = new TalkBean();
        talkData.setFreeFlag(freeFlag);
        msg.setData(talkData);
        msg.setContent(content);
        msg.setType(1);
        mITalkCtrl.addToLocalChat(msg);
    }

    @Override
    public void searchPlayerData(final int searchType,final int pageNum,final String text){
        // Unlike most methods here, the request is built and executed directly on the caller's
        // thread.
        PlayerExt.SearchPlayerReq req = new PlayerExt.SearchPlayerReq();
        req.searchType= searchType;
        req.page= pageNum;
        req.text=text;


        new PlayerFunction.SearchPlayer(req) {

            @Override
            public void onResponse(PlayerExt.SearchPlayerRes response, boolean fromCache) {
                super.onResponse(response, fromCache);

                Log2.debug("searchPlayerData response  size->"+response.players.length);
                // Collections.addAll copies the elements, so the posted list is independent of the
                // response array; an empty result posts an empty list.
                ArrayList itemSearch=new ArrayList<>();
                Collections.addAll(itemSearch, response.players);
                EventBus.post(new RoomEvent.PlayerSearch(itemSearch));

            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                // Search failure posts nothing, so listeners receive no PlayerSearch event.
                super.onError(error, fromCache);
            }

        }.execute();

    }


    @Override
    public void getRoomPatternConfig(){

        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.GetRoomPatternConfigReq body= new RoomExt.GetRoomPatternConfigReq();
                new RoomFunction.GetRoomPatternConfig(body) {

                    @Override
                    public void onResponse(RoomExt.GetRoomPatternConfigRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // Only roomImages is cached in the session; the rest of the config reaches
                        // listeners through the full response in the event.
                        mRoomSession.getSettingInfo().setAllIntimateRoomImages(response.roomImages);
                        EventBus.post(new RoomEvent.RoomPatternConfig(response));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        // Failure shows a toast only; no event is posted.
                        Toast2.show(error.getMessage());
                    }

                }.execute();
            }
        });

    }

    @Override
    public void getRoomIntimateHeartConfig(){
        // Runs on the caller's thread without the handler.
        IntimateExt.GetHeartbeatConfigReq body = new IntimateExt.GetHeartbeatConfigReq();


        new IntimateFunction.GetHeartbeatConfig(body) {

            @Override
            public void onResponse(IntimateExt.GetHeartbeatConfigRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug("RoomService_settingLog", "getRoomIntimateHeartbeatConfig success="+"%s", response.toString());

                // Success passes true with both config parts; the failure path below uses the
                // one-argument constructor with false.
                EventBus.post(new RoomEvent.OnIntimateHeartConfig(true, response.config,
                        response.extraConfig));
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                Log2.info("RoomService_settingLog", "getRoomIntimateHeartbeatConfig fail");
                EventBus.post(new RoomEvent.OnIntimateHeartConfig(false));
            }
        }.execute();


    }

    @Override
    public void queryRoomImages(final long friendId){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                Log2.debug("RoomService_settingLog","start queryRoomImages-friendId:"+"%d",friendId);
                RoomExt.QueryRoomImagesReq body= new RoomExt.QueryRoomImagesReq();
                body.friendId = friendId;
                new RoomFunction.QueryRoomImages(body) {

                    @Override
                    public void onResponse(RoomExt.QueryRoomImagesRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog"," queryRoomImages-success "+response.images.length);
                        // The loop only logs each image.
                        for(RoomExt.RoomImage roomImage:response.images){
                            Log2.debug("RoomService_settingLog"," roomImage:"+roomImage);
                        }
                        // setRoomImages appends an extra id-0 entry when the list is non-empty, so
                        // with 3 images the session holds 4 while the event's array still has 3.
                        mRoomSession.getSettingInfo().setRoomImages(response.images);
                        EventBus.post(new RoomEvent.OnRoomImagesSuccess(response.images));

                    }

                    public void onError(DataException error, DataRequest<?, ?> request) {
                        Log2.debug("RoomService_settingLog"," queryRoomImages-errorcode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());
                        EventBus.post(new RoomEvent.OnRoomImagesFail(error.getCode(),error.getMessage()));
                    }
                }.execute();
            }
        });

    }


    @Override
    public void changeRoomImages(final long friendId,final long imageId){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                Log2.debug("RoomService_settingLog","start changeRoomImages-imageId:"+"%d",imageId);
                RoomExt.ChangeRoomImageReq body= new RoomExt.ChangeRoomImageReq();
                body.imageId = imageId;
                body.friendId = friendId;
                new RoomFunction.ChangeRoomImage(body) {

                    @Override
                    public void onResponse(RoomExt.ChangeRoomImageRes response, boolean fromCache) {
                        // Success only logs; no event or session update happens here, and within
                        // this class the cached background changes only through
                        // broadcastRoomImage.
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog"," changeRoomImages-success ");

                    }

                    public void onError(DataException error, DataRequest<?, ?> request) {
                        Log2.debug("RoomService_settingLog"," changeRoomImages-errorcode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());
                        // Failure posts OnRoomImagesFail, the same type as queryRoomImages uses,
                        // so a listener cannot tell by type which request failed.
                        EventBus.post(new RoomEvent.OnRoomImagesFail(error.getCode(),error.getMessage()));
                    }

                }.execute();
            }
        });

    }

    @Override
    public void setPresident(final long playId,final  int setPresidentOpt){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                Log2.info("RoomService_settingLog","setPresident");
                RoomExt.SetPresidentReq body= new RoomExt.SetPresidentReq();
                body.playerId = playId;
                body.option = setPresidentOpt;
                new RoomFunction.SetPresident(body) {

                    @Override
                    public void onResponse(RoomExt.SetPresidentRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog","setPresident-success");
                        // Option 1 toasts the set text and 2 the removal text; any other option
                        // shows no toast but still posts SetPresidentEvent with success true.
                        if(1==setPresidentOpt){
                            EventBus.post(new EventToast.ToastMsg(false,"设置成功"));
                        }else
                        if(2==setPresidentOpt){
                            EventBus.post(new EventToast.ToastMsg(false,"已解除"));
                        }
                        EventBus.post(new RoomEvent.SetPresidentEvent(true,null,playId,setPresidentOpt));

                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.debug("RoomService_settingLog","setPresident-errorcode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());
                        // Failure shows a toast only and posts no SetPresidentEvent.
                        Toast2.show(error.getMessage());
                    }
                }.execute();
            }
        });

    }


    @Override
    public void getPresidentList(){
    }

    @Override
    public void getPresidentWelcomeInfo(){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                RoomExt.GetPresidentWelcomeInfoReq body= new RoomExt.GetPresidentWelcomeInfoReq();
                Log2.info("RoomService_settingLog","getPresidentWelcomeInfo");
                new RoomFunction.GetPresidentWelcomeInfo(body) {

                    @Override
                    public void onResponse(final RoomExt.GetPresidentWelcomeInfoRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog","getPresidentWelcomeInfo-success");
                        // Success carries the whole response and a null message; failure below
                        // carries a null response and the message.
                        EventBus.post(new RoomEvent.GetPresidentWelcomeInfoEvent(true,response,null));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);

                        Log2.debug("RoomService_settingLog","getPresidentWelcomeInfo-errorcode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());

                        EventBus.post(new RoomEvent.GetPresidentWelcomeInfoEvent(false,null,error.getMessage()));
                    }

                }.execute();

            }
        });

    }


    @Override
    public void setPresidentWelcomeInfo(final  PresenterWelcomInfoBean presenterWelcomeInfo){
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Bean values are read when the runnable runs, not at call time.
                RoomExt.SetPresidentWelcomeInfoReq body= new RoomExt.SetPresidentWelcomeInfoReq();
                body.malePetName = presenterWelcomeInfo.getMalePetName();
                body.femalePetName = presenterWelcomeInfo.getFemalePetName();
                body.welcomeText = presenterWelcomeInfo.getWelcomeText();
                body.autoWelcome = presenterWelcomeInfo.isAutoWelcome() ;
                Log2.info("RoomService_settingLog","setPresidentWelcomeInfo");
                new RoomFunction.SetPresidentWelcomeInfo(body) {

                    @Override
                    public void onResponse(final RoomExt.SetPresidentWelcomeInfoRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        Log2.info("RoomService_settingLog","setPresidentWelcomeInfo-success");
                        EventBus.post(new RoomEvent.SetPresidentWelcomeInfoEvent(true,null));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.debug("RoomService_settingLog","setPresidentWelcomeInfo-errorcode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());
                        EventBus.post(new RoomEvent.SetPresidentWelcomeInfoEvent(false,error.getMessage()));
                    }
                }.execute();

            }
        });

    }

    @Override
    public  void requestRoomPattern(){
        RoomExt.QueryRoomPatternReq body=new RoomExt.QueryRoomPatternReq();
        // roomId is read from the session at call time on the caller's thread, since this request
        // skips the handler.
        body.roomId=mRoomSession.getRoomBaseInfo().getRoomId();
        new RoomFunction.QueryRoomPattern(body) {
            @Override
            public void onResponse(final RoomExt.QueryRoomPatternRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_settingLog","queryRoomPattern success");
                // Arrays.asList wraps the arrays as fixed-size lists backed by them, so listeners
                // cannot add or remove items.
                EventBus.post(new RoomEvent.OnRoomPattern( Arrays.asList(response.patterns),Arrays.asList(response.patternOptions)));

            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_settingLog","queryRoomPattern-errorCode:"+"%d"+",errorMsg:"+"%s",error.getCode(),error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();

    }

    @Override
    public void requestChangeRoomModel(int roomPattern){
        // Executed on the caller's thread; the new pattern is not written to the session here.
        RoomExt.ChangeRoomPatternReq body=new RoomExt.ChangeRoomPatternReq();
        body.pattern=roomPattern;
        new RoomFunction.ChangeRoomPattern(body) {
            @Override
            public void onResponse(final RoomExt.ChangeRoomPatternRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Success posts only OnChangeRoomPatternSuccess, with nothing taken from the
                // response.
                EventBus.post(new RoomEvent.OnChangeRoomPatternSuccess());

            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_settingLog", "requestChangeRoomModel-errorCode:" + "%d" + ",errorMsg:" + "%s", error.getCode(), error.getMessage());
                // Failure posts both a toast event and OnChangeRoomPatternFail.
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                EventBus.post(new RoomEvent.OnChangeRoomPatternFail());
            }
        }.execute();
    }




}
