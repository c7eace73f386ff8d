/*
 * Adapts the LiveEngine contract to the TMG voice SDK, funnelling most SDK calls through a handler
 * bound to the main looper. init posts config loading and SDK setup (configEngine) to that
 * handler. joinChannel schedules joinTask, which builds an auth buffer and enters the room;
 * handleJoinSuccess then applies the session's audio settings. tmgContext, audioCtrl, engineReady
 * and channelLeft are shared between these steps, and deinit clears them through destroyTmgEngine.
 * A join only proceeds when init has completed successfully and any previous channel has been
 * left.
 */
package com.fenlario.lib.liveimpl.event;

import android.os.Looper;
import android.text.TextUtils;

import com.fenlario.lib.liveapi.LiveEvent;
import com.fenlario.lib.liveapi.StreamService;
import com.fenlario.lib.liveapi.agora.sound.SoundEffect;
import com.fenlario.lib.liveapi.config.AppConfig;
import com.fenlario.lib.liveimpl.LiveEngine;
import com.fenlario.lib.liveimpl.LiveRoomImpl;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.storage.StorageManager;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.SafeHandler;
import com.tencent.TMG.ITMGAudioCtrl;
import com.tencent.TMG.ITMGContext;
import com.tencent.av.sig.AuthBuffer;

import java.util.List;

public class TmgLiveService extends LiveEngine {
    /**
     * Bound to the main looper, so runnables passed to post, execute or executeDelayed run on the
     * main thread.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper());
    /**
     * Set from Init's result in configEngine and cleared by destroyTmgEngine; joinTask will not
     * enter a room while it is false.
     */
    private boolean engineReady;
    /**
     * Starts true because no room has been joined yet. handleJoinSuccess sets it false;
     * onLeaveChannelSuccess and destroyTmgEngine set it true again. It is volatile so a write on
     * one thread is visible to reads on another, such as joinChannel's caller and the handler
     * thread.
     */
    private volatile boolean channelLeft = true;
    /**
     * Stays null until configEngine runs and is set back to null by destroyTmgEngine; most methods
     * here return early, or return 0 or false, while it is null.
     */
    private ITMGContext tmgContext;
    private String appId;
    private AppConfig config;
    /**
     * Taken from tmgContext in configEngine; it controls send, receive, speaker volume, loopback
     * and the per-user audio blacklist.
     */
    private ITMGAudioCtrl audioCtrl;
    /**
     * Registered with SetTMGDelegate before Init, and built with a reference back to this service.
     */
    private TmgEventListener tmgDelegate;
    /**
     * Runs one join attempt with three outcomes: fail fast, wait for a pending leave, or enter the
     * room. While channelLeft is false it reposts itself every 200 ms, so a join waits until
     * onLeaveChannelSuccess or destroyTmgEngine flips the flag.
     */
    private Runnable joinTask = new Runnable() {
        @Override
        public void run() {
            // If the SDK is not ready or config is missing, the failure is reported with code -1
            // through handleJoinFailure. No room is entered in that case.
            if (!TmgLiveService.this.engineReady || TmgLiveService.this.tmgContext == null || TmgLiveService.this.config == null) {
                Log2.error("LiveService", "joinChannel mITMGContext or mConstant is null.");
                TmgLiveService.this.handleJoinFailure(-1);
            } else if (!TmgLiveService.this.channelLeft) {
                // the previous channel is still being left, retry later
                Log2.warn("LiveService", "!mIsLeaveChannel,can't join now ,delay....");
                TmgLiveService.this.handler.executeDelayed(TmgLiveService.this.joinTask, 200);
            } else {
                String appKey = TmgLiveService.this.config.getAppKey();
                // An empty app id or app key throws on the handler thread instead of attempting to
                // enter the room.
                if (TextUtils.isEmpty(TmgLiveService.this.appId) || TextUtils.isEmpty(appKey)) {
                    throw new RuntimeException("NEED TO use your App ID or key, get your own ID at https://cloud.tencent.com/product/gme");
                }
                Log2.info("LiveService", "joinChannel roomType = " + TmgLiveService.this.mLiveSession.getQuality() + ", roomId = " + TmgLiveService.this.mLiveSession.getRoomId() + ", uid = " + TmgLiveService.this.mUid);
                Log2.debug("LiveService", "joinChannel appId = " + TmgLiveService.this.appId);
                // Integer.valueOf requires appId to be a decimal string and throws
                // NumberFormatException otherwise. The uid is passed as its decimal string, the
                // same form given to Init.
                byte[] authBuff = AuthBuffer.getInstance().genAuthBuffer(Integer.valueOf(TmgLiveService.this.appId), TmgLiveService.this.mLiveSession.getRoomId(), String.valueOf(TmgLiveService.this.mUid), appKey);
                // EnterRoom's return value is not read here; the joined state and channelLeft
                // change only when handleJoinSuccess runs.
                TmgLiveService.this.tmgContext.EnterRoom(TmgLiveService.this.mLiveSession.getRoomId(), TmgLiveService.this.mLiveSession.getQuality(), authBuff);
            }
        }
    };

    public TmgLiveService(LiveRoomImpl room) {
        super(room, 1);
    }

    /** The engine's events are handled on its handler. */
    public SafeHandler getHandler() {
        return this.handler;
    }

    @Override
    public void init(final long uid) {
        // super.init runs first, then the rest is posted, so tmgContext is still null when init
        // returns. A joinChannel queued right after on the same handler runs behind this setup.
        super.init(uid);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The config is created only once and then reused if init runs again after deinit.
                if (TmgLiveService.this.config == null) {
                    TmgLiveService.this.config = new AppConfig();
                }
                TmgLiveService.this.appId = TmgLiveService.this.config.getAppId();
                TmgLiveService.this.configEngine();
            }
        });
    }

    /**
     * Sets up the SDK only when tmgContext is null, so a second init after a successful setup does
     * nothing. After deinit has nulled the context, the next init rebuilds it.
     */
    private void configEngine() {
        Log2.debug("LiveService", "configEngine  configEngine is need init :%b", this.tmgContext == null);
        if (this.tmgContext == null) {
            if (TextUtils.isEmpty(this.appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://cloud.tencent.com/product/gme");
            }
            Log2.info("LiveService", "configEngine TMG SDK configEngine, uid = " + this.mUid);
            this.tmgContext = ITMGContext.GetInstance(AppContext.gContext);
            this.audioCtrl = this.tmgContext.GetAudioCtrl();
            // The log path is the parent of the cache directory, then LOG_DIR, then a trailing "/"
            // added both by the format and by the third argument.
            this.tmgContext.SetLogPath(String.format("%s/%s/%s", new Object[]{StorageManager.getInstance().getDir(StorageManager.StorageType.Cache).getParentFile(), Log2.LOG_DIR, "/"}));
            this.audioCtrl.SetSpeakerVolume(AppConfig.SPEAKER_VOLUME);
            this.tmgContext.SetAppVersion(this.config.getAppVersion());
            this.tmgDelegate = new TmgEventListener(this);
            this.tmgContext.SetTMGDelegate(this.tmgDelegate);
            this.tmgContext.SetRecvMixStreamCount(AppConfig.RECV_MIX_STREAM_COUNT);
            this.tmgContext.SetAdvanceParams("SetSpeakerStreamType", AppConfig.ADVANCE_PARAM_VALUE);
            this.tmgContext.SetAdvanceParams("SetForceUseMediaVol", AppConfig.ADVANCE_PARAM_VALUE);
            // Init receives the same app id and decimal uid used in joinTask's auth buffer.
            // TmgEngineHelper.onEngineInit is called whatever ret is.
            int ret = this.tmgContext.Init(this.appId, String.valueOf(this.mUid));
            TmgEngineHelper.onEngineInit();
            // engineReady becomes true only when Init returns 0; ret is also logged.
            this.engineReady = ret == 0;
            Log2.debug("LiveService", "configEngine appId = " + this.appId + " mUserId: " + this.mUid + ",code:" + ret);
        }
    }

    /**
     * When a channel is still joined, this leaves it first and delays the join by 200 ms. joinTask
     * then keeps rechecking channelLeft. With no channel joined, the join is scheduled with no
     * delay.
     */
    @Override
    public void joinChannel() {
        super.joinChannel();
        long delay = 0;
        if (!this.channelLeft) {
            delay = 200;
            // leaveChannel removes queued joinTask callbacks. Because it runs before
            // executeDelayed below, only older pending joins are dropped and the new one is kept.
            leaveChannel();
        }
        this.handler.executeDelayed(this.joinTask, delay);
    }

    /**
     * Returns without calling super when the SDK was never set up. Otherwise it cancels pending
     * join attempts, so a retrying joinTask cannot enter after the leave. channelLeft is not
     * changed here; it flips only in onLeaveChannelSuccess.
     */
    @Override
    public void leaveChannel() {
        Log2.info("LiveService", "leaveChannel");
        if (this.tmgContext == null) {
            return;
        }
        super.leaveChannel();
        this.handler.removeCallbacks(this.joinTask);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                // Stops the volume tracking that handleJoinSuccess started, before exiting the
                // room.
                TmgLiveService.this.audioCtrl.StopTrackingVolume();
                TmgLiveService.this.tmgContext.ExitRoom();
            }
        });
    }

    /**
     * Marks the channel and session as joined and posts JoinSuccessEvent. It then fires the
     * pending role callback once and applies audio in order: capture on, VAD flag from
     * isAudioEnabled, playback and receive on, mic from isMicEnabled, then volume tracking. Any
     * exception is logged and reported to CrashProxy and is not rethrown to the caller.
     */
    public void handleJoinSuccess() {
        try {
            Log2.debug("LiveService", "onJoinChannelSuccess  channelId %s", this.mLiveSession.getRoomId());
            // Cleared first so that a later joinChannel leaves this room before joining again.
            this.channelLeft = false;
            this.mLiveSession.setJoined(true);
            EventBus.post(new LiveEvent.JoinSuccessEvent());
            if (this.mLiveSession.getRole() != null) {
                this.mLiveSession.getRole().onJoinSuccess();
                // Clearing the role makes its callback one-shot; a later success or failure finds
                // it null and skips the notification.
                this.mLiveSession.setRole(null);
            }
            enableAudioCapture();
            switchRole(this.mLiveSession.isAudioEnabled());
            initSpeaker();
            if (this.mLiveSession.isMicEnabled()) {
                enableMic();
            } else {
                disableMic();
            }
            this.audioCtrl.TrackingVolume(0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
    }

    /**
     * Notifies and clears the pending role, if any. Session joined state and channelLeft are left
     * untouched; joinTask passes -1 for failed local preconditions.
     */
    public void handleJoinFailure(int errorCode) {
        Log2.debug("LiveService", "onJoinChannelFail  errorCode is %d", Integer.valueOf(errorCode));
        if (this.mLiveSession.getRole() != null) {
            this.mLiveSession.getRole().onJoinFail(errorCode);
            this.mLiveSession.setRole(null);
        }
    }

    /**
     * Setting channelLeft true lets a joinTask that is waiting in its 200 ms retry loop proceed on
     * its next run.
     */
    @Override
    public void onLeaveChannelSuccess() {
        super.onLeaveChannelSuccess();
        this.channelLeft = true;
    }

    /**
     * The profile value is passed unchanged to the SDK as the room type.
     */
    @Override
    public void changeAudioProfile(final int profile) {
        super.changeAudioProfile(profile);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                Log2.info("LiveService", "changeAudioProfile(),type:" + profile);
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                TmgLiveService.this.tmgContext.GetRoom().ChangeRoomType(profile);
            }
        });
    }

    /**
     * Only the session's joined flag is cleared. channelLeft stays false, so the next joinChannel
     * still leaves before joining.
     */
    @Override
    public void onConnectLost() {
        Log2.info("LiveService", "onConnectLost ");
        this.mLiveSession.setJoined(false);
    }

    /**
     * Only logs the new room type; no state changes.
     */
    public void onChangeRoomType(int type) {
        Log2.debug("LiveService", "onChangeRoomType  roomType is %d", Integer.valueOf(type));
    }

    /**
     * super runs even when the SDK is absent; the SDK send toggle is queued only once audioCtrl
     * exists.
     */
    @Override
    public void enableMic() {
        super.enableMic();
        if (this.audioCtrl == null) {
            return;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgLiveService.this.audioCtrl.EnableAudioSend(true);
            }
        });
    }

    @Override
    public void disableMic() {
        super.disableMic();
        if (this.audioCtrl == null) {
            return;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgLiveService.this.audioCtrl.EnableAudioSend(false);
            }
        });
    }

    /**
     * Sets the accompaniment (music) volume through the audio effect controller.
     */
    @Override
    public void adjustAudioMixingVolume(final int volume) {
        super.adjustAudioMixingVolume(volume);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                TmgLiveService.this.tmgContext.GetAudioEffectCtrl().SetAccompanyVolume(volume);
            }
        });
    }

    /**
     * Empty in this engine, and super is not called; the same holds for enableEchoRemove and
     * enableNoiseReduce below.
     */
    @Override
    public void enableMicEnforce(boolean enabled) {
    }

    @Override
    public void enableEchoRemove(boolean enabled) {
    }

    @Override
    public void enableNoiseReduce(boolean enabled, long level) {
    }

    /**
     * Turns on the capture device and logs the SDK's return code. It is called only from
     * handleJoinSuccess, after audioCtrl has been set up.
     */
    private void enableAudioCapture() {
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                Log2.debug("LiveService", "EnableAudioCaptureDevice : %d", Integer.valueOf(TmgLiveService.this.audioCtrl.EnableAudioCaptureDevice(true)));
            }
        });
    }

    /**
     * Maps the flag to the SDK's VADFlag parameter, inverted: enabled true sends "0" and false
     * sends "1". handleJoinSuccess passes the session's isAudioEnabled value.
     */
    @Override
    public void switchRole(final boolean enabled) {
        super.switchRole(enabled);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.audioCtrl == null || TmgLiveService.this.tmgContext == null) {
                    Log2.error("LiveService", "switchRole but mITMGAudioCtrl or mITMGContext is null!");
                } else {
                    Log2.debug("LiveService", "switchRole , SetAdvanceParams(%d)", Integer.valueOf(TmgLiveService.this.tmgContext.SetAdvanceParams("VADFlag", enabled ? "0" : "1")));
                }
            }
        });
    }

    @Override
    public boolean isInitTMGEngine() {
        return this.engineReady;
    }

    /**
     * Empty in this engine, like disableLastmileTest below.
     */
    @Override
    public void enableLastmileTest() {
    }

    @Override
    public void disableLastmileTest() {
    }

    /**
     * sendMic is passed only to super; the SDK call gets the path, the loop flag and the start
     * position.
     */
    @Override
    public void startAccompany(final String path, final boolean isLoop, boolean sendMic, final int pos) {
        super.startAccompany(path, isLoop, sendMic, pos);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                TmgLiveService.this.tmgContext.GetAudioEffectCtrl().StartAccompany(path, isLoop, pos);
            }
        });
    }

    @Override
    public void stopAccompany(final int musicId) {
        super.stopAccompany(musicId);
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                TmgLiveService.this.tmgContext.GetAudioEffectCtrl().StopAccompany(musicId);
            }
        });
    }

    /**
     * Runs on the caller's thread rather than through the handler. It overwrites the speaker
     * volume that configEngine set to SPEAKER_VOLUME.
     */
    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        Log2.debug("LiveService", "adjustPlaybackSignalVolume volume: %d", Integer.valueOf(volume));
        if (this.audioCtrl == null) {
            return;
        }
        this.audioCtrl.SetSpeakerVolume(volume);
    }

    /**
     * Always returns 0, whether the pause was queued or skipped. The context is checked again
     * inside the runnable because deinit may null it before the runnable runs.
     */
    @Override
    public int pauseAccompany() {
        super.pauseAccompany();
        if (this.tmgContext == null) {
            return 0;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext != null) {
                    TmgLiveService.this.tmgContext.GetAudioEffectCtrl().PauseAccompany();
                }
            }
        });
        return 0;
    }

    @Override
    public int resumeAccompany() {
        super.resumeAccompany();
        if (this.tmgContext == null) {
            return 0;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext != null) {
                    TmgLiveService.this.tmgContext.GetAudioEffectCtrl().ResumeAccompany();
                }
            }
        });
        return 0;
    }

    /**
     * These accompaniment queries run on the caller's thread and return 0 or false while no SDK
     * context exists.
     */
    @Override
    public long getAccompanyFileTotalTimeByMs() {
        if (this.tmgContext == null) {
            return 0;
        }
        return this.tmgContext.GetAudioEffectCtrl().GetAccompanyFileTotalTimeByMs();
    }

    @Override
    public long getAccompanyFileCurrentPlayedTimeByMs() {
        if (this.tmgContext == null) {
            return 0;
        }
        return this.tmgContext.GetAudioEffectCtrl().GetAccompanyFileCurrentPlayedTimeByMs();
    }

    @Override
    public boolean isAccompanyPlayEnd() {
        if (this.tmgContext == null) {
            return false;
        }
        return this.tmgContext.GetAudioEffectCtrl().IsAccompanyPlayEnd();
    }

    /**
     * Returns the SDK's result code, or 0 when there is no context.
     */
    @Override
    public int setAccompanyFileCurrentPlayedTimeByMs(int timeMs) {
        if (this.tmgContext == null) {
            return 0;
        }
        return this.tmgContext.GetAudioEffectCtrl().SetAccompanyFileCurrentPlayedTimeByMs(timeMs);
    }

    /**
     * Turns SDK loopback on or off; the null check is on tmgContext even though the runnable uses
     * audioCtrl.
     */
    @Override
    public void enableInEarMonitoring(final boolean enabled) {
        super.enableInEarMonitoring(enabled);
        if (this.tmgContext == null) {
            return;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgLiveService.this.audioCtrl.EnableLoopBack(enabled);
            }
        });
    }

    /**
     * Muting sets the speaker volume to 0. Unmuting sets it to 100, not to the last value from
     * adjustPlaybackSignalVolume.
     */
    @Override
    public void muteAllRemoteAudioStreams(final boolean muted) {
        super.muteAllRemoteAudioStreams(muted);
        if (this.tmgContext == null) {
            return;
        }
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgLiveService.this.audioCtrl.SetSpeakerVolume(muted ? 0 : 100);
            }
        });
    }

    /**
     * Reads the list from a bundled asset file.
     */
    @Override
    public List<SoundEffect> getSoundEffectList() {
        return readAssetsFileToList("miya_sound_effect.json");
    }

    /**
     * effect must not be null, because getSoundType is called for the log before the work is
     * queued.
     */
    @Override
    public void setSoundType(final SoundEffect effect) {
        Log2.debug("LiveService", "setSoundType enabled: %d", Integer.valueOf(effect.getSoundType()));
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                if (TmgLiveService.this.tmgContext == null) {
                    return;
                }
                TmgLiveService.this.tmgContext.GetAudioEffectCtrl().SetVoiceType(effect.getSoundType());
            }
        });
    }

    /**
     * Enables the playback device and the receiving of remote audio; handleJoinSuccess calls it
     * after switchRole.
     */
    private void initSpeaker() {
        if (this.audioCtrl == null) {
            return;
        }
        Log2.info("LiveService", "initSpeaker");
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgLiveService.this.audioCtrl.EnableAudioPlayDevice(true);
                TmgLiveService.this.audioCtrl.EnableAudioRecv(true);
            }
        });
    }

    /**
     * Pending joins are dropped first, so a retrying joinTask cannot enter a room while the engine
     * is being destroyed.
     */
    @Override
    public void deinit() {
        super.deinit();
        Log2.info("LiveService", "deinit");
        this.handler.removeCallbacks(this.joinTask);
        destroyTmgEngine();
    }

    /**
     * Treats uid as an open id and also looks up its mapped uid, then adds or removes both string
     * forms in the SDK blacklist. For example, open id 1001 mapped to 55 mutes "1001" and "55".
     * This runs on the caller's thread and skips super when audioCtrl is null.
     */
    @Override
    public void muteRemoteAudioStream(long uid, String account, boolean muted) {
        if (this.audioCtrl == null) {
            return;
        }
        super.muteRemoteAudioStream(uid, account, muted);
        Log2.debug("LiveService", "muteRemoteAudioStream uid: %d, muted: %b", Long.valueOf(uid), Boolean.valueOf(muted));
        StreamService service = ServiceCenter.get(StreamService.class);
        long openId = uid;
        uid = service.getUidByOpenId(uid);
        // block both the open id and the mapped uid
        if (muted) {
            this.audioCtrl.AddAudioBlackList(String.valueOf(openId));
            this.audioCtrl.AddAudioBlackList(String.valueOf(uid));
        } else {
            this.audioCtrl.RemoveAudioBlackList(String.valueOf(openId));
            this.audioCtrl.RemoveAudioBlackList(String.valueOf(uid));
        }
    }

    /**
     * Queued on the handler, so it runs after work that is already queued. It resets engineReady
     * and channelLeft as well as the context, so a later init and join start from the same state
     * as a new instance.
     */
    private void destroyTmgEngine() {
        Log2.info("LiveService", "destroyTMGEngine");
        this.handler.execute(new Runnable() {
            @Override
            public void run() {
                TmgEngineHelper.onEngineUninit();
                TmgLiveService.this.engineReady = false;
                if (TmgLiveService.this.tmgContext != null) {
                    TmgLiveService.this.tmgContext.Uninit();
                    TmgLiveService.this.tmgContext = null;
                }
                TmgLiveService.this.channelLeft = true;
            }
        });
    }

    /**
     * Runs synchronously and returns the SDK's result, or 0 when there is no context; pause below
     * works the same way.
     */
    @Override
    public int resume() {
        super.resume();
        if (this.tmgContext == null) {
            return 0;
        }
        return this.tmgContext.Resume();
    }

    @Override
    public int pause() {
        super.pause();
        if (this.tmgContext == null) {
            return 0;
        }
        return this.tmgContext.Pause();
    }

    /**
     * If the first attempt with the open id returns a nonzero code, it retries with the mapped
     * uid. That retry parses targetOpenId as a long and throws NumberFormatException if it is not
     * numeric. The final code is logged.
     */
    @Override
    public void startRoomSharing(String targetRoomId, String targetOpenId) {
        super.startRoomSharing(targetRoomId, targetOpenId);
        Log2.info("LiveService", "startRoomSharing(),targetRoomID:" + targetRoomId + ",targetOpenID:" + targetOpenId);
        if (this.tmgContext == null) {
            return;
        }
        int ret = this.tmgContext.GetRoom().StartRoomSharing(targetRoomId, targetOpenId, null);
        if (ret != 0) {
            // retry with the uid mapped from the open id
            ret = this.tmgContext.GetRoom().StartRoomSharing(targetRoomId, "" + ServiceCenter.get(StreamService.class).getUidByOpenId(Long.parseLong(targetOpenId)), null);
        }
        Log2.debug("LiveService", "startRoomSharing(%s, %s) status %d", targetRoomId, targetOpenId, Integer.valueOf(ret));
    }

    /**
     * The SDK's stop result is only logged and is not returned to the caller.
     */
    @Override
    public void stopRoomSharing() {
        super.stopRoomSharing();
        Log2.info("LiveService", "stopRoomSharing()");
        if (this.tmgContext == null) {
            return;
        }
        Log2.info("LiveService", "stopRoomSharing status " + this.tmgContext.GetRoom().StopRoomSharing());
    }
}
