// Stand-in for the Tencent GME voice engine (not served): no audio device; it keeps the room and settings asked for and answers through the delegate with Intents.
package com.tencent.TMG;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event Intent carries "result" (int, 0 is success) and "error_info" (String). A room type
 * change adds "new_room_type" (int) and an accompaniment end adds "file_path" (String). The
 * volume event holds one Integer extra per user, keyed by the user's open id.
 */
public final class ITMGContext {
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ERROR_INFO = "error_info";
    public static final String EXTRA_NEW_ROOM_TYPE = "new_room_type";
    public static final String EXTRA_FILE_PATH = "file_path";

    static final int ERROR_INVALID_PARAM = 1004;
    static final int ERROR_NOT_INIT = 1101;
    static final int ERROR_NOT_IN_ROOM = 1201;

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY,
        ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH,
        ITMG_MAIN_EVNET_TYPE_USER_UPDATE,
        ITMG_MAIN_EVNET_TYPE_USER_VOLUMES
    }

    public abstract static class ITMGDelegate {
        public abstract void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    private static ITMGContext instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ITMGRoom room = new ITMGRoom(this);
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl(this);
    private final ITMGAudioEffectCtrl audioEffectCtrl = new ITMGAudioEffectCtrl(this);
    private final Map<String, String> advanceParams = new HashMap<>();
    private ITMGDelegate delegate;
    private String appId;
    private String openId;
    private String roomId;
    private boolean paused;
    private String appVersion;
    private String logPath;
    private int recvMixStreamCount;

    private ITMGContext() {
    }

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) {
            instance = new ITMGContext();
        }
        return instance;
    }

    static Intent resultIntent(int code, String info) {
        return new Intent().putExtra(EXTRA_RESULT, code).putExtra(EXTRA_ERROR_INFO, info);
    }

    Handler handler() {
        return handler;
    }

    boolean isInRoom() {
        return roomId != null;
    }

    String getOpenId() {
        return openId;
    }

    void postEvent(final ITMG_MAIN_EVENT_TYPE type, final Intent data) {
        final ITMGDelegate target = delegate;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.OnEvent(type, data);
            }
        });
    }

    public int Init(String appId, String openId) {
        if (appId == null || appId.isEmpty() || openId == null || openId.isEmpty()) {
            return ERROR_INVALID_PARAM;
        }
        this.appId = appId;
        this.openId = openId;
        return 0;
    }

    /** Ends the room without an exit event, as the engine is gone. */
    public int Uninit() {
        audioCtrl.StopTrackingVolume();
        audioEffectCtrl.StopAccompany(0);
        handler.removeCallbacksAndMessages(null);
        roomId = null;
        appId = null;
        openId = null;
        return 0;
    }

    public int EnterRoom(long roomId, int roomType, byte[] authBuffer) {
        final int code;
        if (appId == null) {
            code = ERROR_NOT_INIT;
        } else if (roomId <= 0 || authBuffer == null || authBuffer.length == 0) {
            code = ERROR_INVALID_PARAM;
        } else {
            code = 0;
            this.roomId = String.valueOf(roomId);
            room.reset(roomType);
        }
        postEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, resultIntent(code, code == 0 ? "" : "enter room failed"));
        return code;
    }

    public int ExitRoom() {
        if (roomId == null) {
            return ERROR_NOT_IN_ROOM;
        }
        roomId = null;
        audioEffectCtrl.StopAccompany(0);
        postEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, resultIntent(0, ""));
        return 0;
    }

    public int Pause() {
        // Only sets a flag that nothing in this stub reads; GME's Pause stops the engine's audio
        // capture and playback.
        paused = true;
        return 0;
    }

    public int Resume() {
        paused = false;
        return 0;
    }

    public int SetAdvanceParams(String key, String value) {
        if (key == null || key.isEmpty()) {
            return ERROR_INVALID_PARAM;
        }
        advanceParams.put(key, value);
        return 0;
    }

    public void SetAppVersion(String version) {
        appVersion = version;
    }

    public void SetLogPath(String path) {
        logPath = path;
    }

    public int SetRecvMixStreamCount(int count) {
        recvMixStreamCount = count;
        return 0;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public ITMGRoom GetRoom() {
        return room;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    public ITMGAudioEffectCtrl GetAudioEffectCtrl() {
        return audioEffectCtrl;
    }
}
