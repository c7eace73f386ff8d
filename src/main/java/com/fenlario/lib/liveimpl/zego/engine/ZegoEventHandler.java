/*
 * Receives Zego Express engine callbacks, logs room, publish and play state changes, and turns
 * network quality, sound levels and token expiry into LiveEvent posts on EventBus. It keeps two
 * maps between stream ID and user ID string, plus the last remote mic state per stream. The maps
 * are filled when a room stream is added (user ID from the stream's user) or when playback starts
 * (second "_" segment of the stream ID), and cleared on stream delete or stop. Remote sound levels
 * are posted only for streams found in streamUidMap, and the mic map decides whether faint levels
 * are zeroed. Local and remote sound events are each throttled to one per 500 ms and skipped while
 * the app is in the background.
 */
package com.fenlario.lib.liveimpl.zego.engine;

import com.fenlario.lib.liveapi.LiveEvent;
import com.fenlario.lib.liveapi.StreamService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.AppStatus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;

import kotlin.text.StringsKt;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class ZegoEventHandler extends IZegoEventHandler {

    private static final String TAG = "ZegoEventHandler";

    /**
     * Minimum gap in milliseconds between sound level posts; the check is strict, so a callback
     * exactly 500 ms after the last post is dropped.
     */
    private static final int volumeUpdateInterval = 500;

    public ZegoEventHandler(long uid) {
        this.uid = uid;
    }


    /**
     * User ID attached to every locally captured sound level event.
     */
    private final long uid;

    /**
     * 关于streamId 与 uid的映射关系
     */
    private final HashMap<String, String> streamUidMap = new HashMap<>();
    /**
     * Last reported remote mic state per stream ID; true only for OPEN, and a missing entry is
     * read as closed.
     */
    private final HashMap<String, Boolean> streamMicStatusMap = new HashMap<>();
    /**
     * Reverse of streamUidMap, keyed by user ID string; both maps are written and removed
     * together.
     */
    private final HashMap<String, String> uidStreamMap = new HashMap<>();

    /**
     * Both timestamps start at 0, so the first local and first remote callbacks always pass the
     * throttle.
     */
    private long lastVolumeUpdateTime;
    private long lastRemoteVolumeUpdateTime;


    @Override
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
        if (state == ZegoRoomState.CONNECTED && errorCode == 0) {
            Log2.log(TAG,"🚩 🚪 Login room success");
        }
        // Any nonzero error is logged whatever the reported state, so a failure can log alongside
        // nothing else.
        if (errorCode != 0) {
            Log2.log(TAG,"🚩 ❌ 🚪 Login room fail" + ", errorCode: " + errorCode);
        }
    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
        if (state == ZegoPublisherState.PUBLISHING && errorCode == 0) {
            Log2.log(TAG,"🚩 📤 Publishing stream success");
        }
        if (errorCode != 0) {
            Log2.log(TAG,"🚩 ❌ 📤 Publishing stream fail" + ", errorCode: " + errorCode);
        }
    }

    @Override
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {

        // Split with limit 0 keeps every segment: "live_123_main" gives ["live","123","main"], and
        // index 1 ("123") becomes the user ID; an ID without "_" yields one element and is never
        // mapped.
        List<String> split = StringsKt.split(streamID, new String[]{"_"}, false, 0);
        if (state == ZegoPlayerState.PLAYING && errorCode == 0) {
            Log2.log(TAG,"🚩 📥 Playing stream success,streamID:" + streamID);

            if (split.size()>1){
                //play 将1号位数据截取出来，放进去
                String uid = split.get(1);
                uidStreamMap.put(uid,streamID);
                streamUidMap.put(streamID,uid);
            }
        }
        else if (state == ZegoPlayerState.NO_PLAY && errorCode == 0){
            Log2.log(TAG,"🚩 📥 stop Playing stream success,streamID:" + streamID);
            if (split.size()>1){
                //play 将1号位数据截取出来，放进去
                String uid = split.get(1);
                uidStreamMap.remove(uid);
                streamUidMap.remove(streamID);
                streamMicStatusMap.remove(streamID);
            }
        }
        if (errorCode != 0) {
            Log2.log(TAG,"🚩 ❌ 📥 Playing stream fail" + ", errorCode: " + errorCode);
        }
    }

    @Override
    public void onNetworkQuality(String userID, ZegoStreamQualityLevel upstreamQuality, ZegoStreamQualityLevel downstreamQuality) {
        Log2.log(TAG,"onPlayerQualityUpdate()" + ",userID：" + userID + ",upstreamQuality:" + upstreamQuality + ",downstreamQuality:" + downstreamQuality);

        // The quality is logged even in the background; only the event post is skipped.
        super.onNetworkQuality(userID, upstreamQuality, downstreamQuality);
        if (AppStatus.isBackground()){
            return ;
        }

        // Only upstream quality is turned into the posted value (GOOD 100, MEDIUM 200, BAD 300,
        // DIE 400, UNKNOWN 500); a null upstream posts 0 and downstream is only logged.
        int upQuality = 0;
        if (null != upstreamQuality){

            switch (upstreamQuality){
                case UNKNOWN:
                    upQuality = 500;
                    break;
                case GOOD:
                    upQuality = 100;
                    break;
                case MEDIUM:
                    upQuality = 200;
                    break;

                case BAD:
                    upQuality = 300;
                    break;
                case DIE:
                    upQuality = 400;
                    break;

            }
        }

        Log2.log(TAG,"onPlayerQualityUpdate()" + ",networkQuality:" + upQuality );
        EventBus.post(new LiveEvent.NetworkQualityEvent(upQuality, 3));

    }

    @Override
    public void onCapturedSoundLevelUpdate(float soundLevel) {

        super.onCapturedSoundLevelUpdate(soundLevel);
        if (AppStatus.isBackground()){
            return ;
        }
        // Wall-clock throttle shared by all local callbacks: with posts at 1000 ms, a callback at
        // 1400 ms is dropped and one at 1501 ms is posted.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastVolumeUpdateTime > volumeUpdateInterval) {
            lastVolumeUpdateTime = currentTime;
            // 采集音量
            EventBus.post(new LiveEvent.SoundLevelEvent(uid, soundLevel));

        }
    }


    @Override
    public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {

        super.onRemoteSoundLevelUpdate(soundLevels);

        if (AppStatus.isBackground()){

            return ;
        }


        if(soundLevels != null){
            long currentTime = System.currentTimeMillis();
            // One timestamp covers the whole batch, so when throttled every stream's level in this
            // map is discarded, not just some.
            if (currentTime - lastRemoteVolumeUpdateTime > volumeUpdateInterval) {
                Log2.log(TAG,"onRemoteSoundLevelUpdate()");
                lastRemoteVolumeUpdateTime = currentTime;

                Set<String> keys = soundLevels.keySet();

                for (String key : keys) {

                    // Streams with no known user are skipped silently; this relies on the ADD or
                    // PLAYING handlers having filled the map first.
                    if (streamUidMap.containsKey(key)) {
                        try {
                            String streamUid = streamUidMap.get(key);
                            if (streamUid != null) {
                                // A non-numeric user ID throws here and is caught below, which
                                // logs and moves on to the next key.
                                Long uid = Long.parseLong(streamUid);
                                Boolean sdkMicOpen = streamMicStatusMap.get(key);
                                if (null == sdkMicOpen){
                                    sdkMicOpen = false;
                                }
                                //sdk的麦克风是否开启

                                uid = ServiceCenter.get(StreamService.class).getUidByOpenId(uid);
                                float soundLevel = soundLevels.get(key) == null ? 0 : soundLevels.get(key);
                                // Levels strictly between 0 and 1 are forced to 0 unless the mic
                                // is known open: 0.4 with no OPEN state posts 0, while 1.0 or
                                // higher passes through unchanged.
                                if (soundLevel > 0 && soundLevel < 1 && !sdkMicOpen) {
                                    Log2.log(TAG, "Stream id :" + key + ",SdkMicOpen is close but soundLevel > 0, origin sound level:" + soundLevel + "}!");
                                    soundLevel = 0f;
                                }
                                EventBus.post(new LiveEvent.SoundLevelEvent(uid, soundLevel));
                            }
                        }
                        catch (java.lang.Exception e){
                            Log2.log(TAG,"onRemoteSoundLevelUpdate() error! key:" + key + ",value:" + soundLevels.get(key));
                        }
                    }
                }
            }
        }
    }



    @Override
    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
        super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
        if(updateType == ZegoUpdateType.ADD){
            if(streamList != null){
                for (ZegoStream it:streamList) {
                    Log2.log(TAG,"onRoomStreamUpdate()" + ",updateType:" + updateType + ",streamId:" + it.streamID);

                    // Here the user ID comes from the stream's user, unlike onPlayerStateUpdate,
                    // which parses it from the stream ID.
                    streamUidMap.put(it.streamID,it.user.userID);
                    uidStreamMap.put(it.user.userID,it.streamID);

                    //start play
                    ServiceCenter.get(StreamService.class).startPlay(it.streamID);
                }
            }

        }
        else if(updateType == ZegoUpdateType.DELETE){
            if(streamList != null){
                for (ZegoStream it:streamList) {
                    Log2.log(TAG,"onRoomStreamUpdate()" + ",updateType:" + updateType + ",streamId:" + it.streamID);
                    // Mappings are removed before stopPlay, so sound levels arriving after this
                    // are no longer posted for the stream.
                    streamUidMap.remove(it.streamID);
                    streamMicStatusMap.remove(it.streamID);
                    uidStreamMap.remove(it.user.userID);

                    ServiceCenter.get(StreamService.class).stopPlay(it.streamID);


                    try {
                        // A zero level is posted for the leaving user so listeners reset their
                        // indicator; adding a stream posts nothing.
                        Long uid = Long.parseLong(it.user.userID);
                        EventBus.post(new LiveEvent.SoundLevelEvent(uid, 0));
                    }
                    catch (java.lang.Exception e){
                        Log2.log(TAG,"uid is not a number:" + it.user.userID);
                    }
                }
            }
        }
    }

    @Override
    public void onRoomTokenWillExpire(String roomID, int remainTimeInSecond) {
        super.onRoomTokenWillExpire(roomID, remainTimeInSecond);
        // Posted on every warning; the room and remaining seconds are not passed on.
        EventBus.post(new LiveEvent.ZegoTokenExpireEvent());
    }

    @Override
    public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
        super.onRemoteMicStateUpdate(streamID, state);
        if (streamID != null){
            // Any state other than OPEN is stored as closed; the entry stays until the stream
            // stops playing or is deleted.
            boolean micOpen = false;
            if (state == ZegoRemoteDeviceState.OPEN){
                micOpen = true;
            }
            Log2.log(TAG,"streamID:" + streamID + ",micState:" + micOpen);
            streamMicStatusMap.put(streamID,micOpen);
        }
    }



    /**
     * Returns null for a null or empty ID as well as for a user with no known stream.
     */
    public final String getUserStreamId(String uid){
        if(uid == null || uid.length() == 0){
            return null;
        }
        return uidStreamMap.get(uid);
    }

    /**
     * Returns null for a null or empty ID or for a stream with no mapped user.
     */
    public final String getUidFromStream(String streamId){
        if(streamId == null || streamId.length() == 0){
            return null;
        }
        return streamUidMap.get(streamId);
    }
}
