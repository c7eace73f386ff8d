/*
 * Receives events from the TMG voice SDK and turns them into service callbacks or LiveEvent posts
 * on the EventBus. OnEvent only re-posts each event onto the service's handler. There,
 * dispatchEvent switches on the event type, parses the intent with TmgIntentParser, and drops the
 * event whenever parsing returns null. SDK open ids are mapped to user ids through the
 * StreamService registered in ServiceCenter before sound events are posted. Room-quality and
 * volume events are ignored while AppStatus reports the app in the background.
 */
package com.fenlario.lib.liveimpl.event;

import android.content.Intent;
import android.os.Bundle;

import com.fenlario.lib.liveapi.LiveEvent;
import com.fenlario.lib.liveapi.StreamService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.AppStatus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.ClickThrottle;
import com.tencent.TMG.ITMGContext;

public class TmgEventListener extends ITMGContext.ITMGDelegate {
    private TmgLiveService service;
    private String tag = "TMGEventHandler";
    /**
     * One throttle shared by all volume updates, so log throttling is global across users, not per
     * user.
     */
    private ClickThrottle throttle = new ClickThrottle();

    public TmgEventListener(TmgLiveService service) {
        this.service = service;
    }

    @Override
    public void OnEvent(final ITMGContext.ITMG_MAIN_EVENT_TYPE type, final Intent intent) {
        // Posting moves handling onto the thread behind the service's handler instead of the
        // caller's thread, and a Handler runs posted tasks in the order they were posted. type and
        // intent are final so the anonymous Runnable can capture them.
        this.service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TmgEventListener.this.dispatchEvent(type, intent);
            }
        });
    }

    /**
     * Public, so it can also be called directly without the handler hop; it then runs on the
     * caller's thread.
     */
    public void dispatchEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent intent) {
        if (this.service == null) {
            Log2.warn(this.tag, "OnEvent mTMGManager is null.");
        } else {
            switch (type) {
                case ITMG_MAIN_EVENT_TYPE_ENTER_ROOM:
                    TmgIntentParser.EnterRoomResult result = TmgIntentParser.parseEnterRoomResult(intent);
                    if (result != null) {
                        Log2.info(this.tag, "OnEvent enter room, result code: " + result.code + ", result msg: " + result.msg);
                        // Code 0 means success; any other value goes straight to
                        // handleJoinFailure. For example, a result code of 7 leads to
                        // handleJoinFailure(7).
                        if (result.code == 0) {
                            this.service.handleJoinSuccess();
                        } else {
                            this.service.handleJoinFailure(result.code);
                        }
                    }
                    break;
                case ITMG_MAIN_EVENT_TYPE_EXIT_ROOM:
                    // Leave success is reported before the intent is parsed and whatever it
                    // contains; the parsed result is only logged.
                    this.service.onLeaveChannelSuccess();
                    TmgIntentParser.EnterRoomResult result2 = TmgIntentParser.parseEnterRoomResult(intent);
                    if (result2 != null) {
                        Log2.info(this.tag, "OnEvent exit room , result code: " + result2.code + ", result msg: " + result2.msg);
                    }
                    break;
                case ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE:
                    TmgIntentParser.ChangeRoomTypeResult changeRoomTypeResult = TmgIntentParser.parseChangeRoomTypeResult(intent);
                    if (changeRoomTypeResult != null) {
                        Log2.info(this.tag, "OnEvent change room type result, result code: " + changeRoomTypeResult.code + ", result msg: " + changeRoomTypeResult.msg);
                        // Only a successful change forwards the new roomType to the service; a
                        // failed change is only logged.
                        if (changeRoomTypeResult.code == 0) {
                            this.service.onChangeRoomType(changeRoomTypeResult.roomType);
                            return;
                        }
                        return;
                    }
                    return;
                case ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY:
                    // Checked before parsing, so background quality updates cost no parsing at
                    // all.
                    if (!AppStatus.isBackground()) {
                        TmgIntentParser.RoomQualityInfo qulityInfo = TmgIntentParser.parseRoomQuality(intent);
                        if (qulityInfo != null) {
                            notifyRoomQuality(qulityInfo);
                            return;
                        }
                        return;
                    }
                    return;
                case ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT:
                    // Disconnect intents are read with the enter-room parser. onConnectLost is
                    // reached only when that parse gives a non-null result.
                    TmgIntentParser.EnterRoomResult result3 = TmgIntentParser.parseEnterRoomResult(intent);
                    if (result3 != null) {
                        Log2.info(this.tag, "OnEvent room is disconnect, error code: " + result3.code + ", error msg: " + result3.msg);
                        // Whatever its code, a disconnect means the connection is lost.
                        this.service.onConnectLost();
                        return;
                    }
                    return;
                case ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH:
                    TmgIntentParser.AccompanyFinishResult result4 = TmgIntentParser.parseAccompanyFinishResult(intent);
                    if (result4 != null) {
                        Log2.info(this.tag, "OnEvent room is disconnect, result code: " + result4.code + ", result filePath: " + result4.filePath);
                        // Only code 0 posts AudioMixingFinished; other codes are logged and
                        // nothing else happens.
                        if (result4.code == 0) {
                            notifyAccompanyFinish();
                            return;
                        }
                        return;
                    }
                    return;
                case ITMG_MAIN_EVNET_TYPE_USER_UPDATE:
                    TmgIntentParser.UserUpdateResult result5 = TmgIntentParser.parseUserUpdateResult(intent);
                    if (result5 != null) {
                        // Event ids 1, 2, 5 and 6 each go to one handler; any other id is ignored.
                        if (result5.eventId == 1) {
                            handlePlayerJoin(result5.identifiers);
                            return;
                        } else if (result5.eventId == 2) {
                            handlePlayerLeave(result5.identifiers);
                            return;
                        } else if (result5.eventId == 5) {
                            handlePlayerStartSound(result5.identifiers);
                            return;
                        } else if (result5.eventId == 6) {
                            handlePlayerStopSound(result5.identifiers);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case ITMG_MAIN_EVNET_TYPE_USER_VOLUMES:
                    if (!AppStatus.isBackground()) {
                        // Each extras key is parsed as a numeric open id and its value is read as
                        // an Integer volume. For example, extras {"12345": 40} lead to
                        // notifyUserVolume(12345, 40). A non-numeric key prints a stack trace and
                        // is skipped, and the loop carries on with the remaining keys.
                        Bundle volumes = intent.getExtras();
                        if (volumes != null) {
                            for (String key : volumes.keySet()) {
                                try {
                                    notifyUserVolume(Long.parseLong(key), ((Integer) volumes.get(key)).intValue());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void notifyAccompanyFinish() {
        Log2.info("LiveService", "onAccompanyFinish");
        EventBus.post(new LiveEvent.AudioMixingFinished());
    }

    /**
     * Only logs each joined id; nothing is posted.
     */
    private void handlePlayerJoin(String[] list) {
        for (String encodeId : list) {
            Log2.debug("LiveService", "onPlayerJoin  %s", encodeId);
        }
    }

    /**
     * Logs one line for the whole batch and ignores the id list.
     */
    private void handlePlayerLeave(String[] list) {
        Log2.info("LiveService", "onPlayerLeave");
    }

    /**
     * Each id is parsed and mapped on its own, so one unparsable id is skipped without stopping
     * the rest. The event is posted with the flag false.
     */
    private void handlePlayerStartSound(String[] list) {
        for (String encodeId : list) {
            Log2.debug("LiveService", "onPlayerStartSound %s", encodeId);
            try {
                EventBus.post(new LiveEvent.PlayerSoundEvent(ServiceCenter.get(StreamService.class).getUidByOpenId(Long.parseLong(encodeId)), false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The uid is looked up once and reused for two posts: PlayerSoundEvent with the flag true, and
     * SoundLevelEvent with 0.0 so the user's reported level resets when their sound stops.
     */
    private void handlePlayerStopSound(String[] list) {
        for (String encodeId : list) {
            Log2.debug("LiveService", "onPlayerStopSound %s", encodeId);
            try {
                long uid = ServiceCenter.get(StreamService.class).getUidByOpenId(Long.parseLong(encodeId));
                EventBus.post(new LiveEvent.PlayerSoundEvent(uid, true));
                EventBus.post(new LiveEvent.SoundLevelEvent(uid, 0.0f));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyRoomQuality(TmgIntentParser.RoomQualityInfo qualityInfo) {
        // Passes the parsed quality together with the constant 3 into NetworkQualityEvent.
        EventBus.post(new LiveEvent.NetworkQualityEvent(qualityInfo.quality, 3));
    }

    /**
     * The throttle gates only the log line; SoundLevelEvent is posted on every call. The int
     * volume is passed through unchanged after the open id is mapped to a uid.
     */
    private void notifyUserVolume(long openId, int volume) {
        // log volume updates at most once every 3 seconds
        if (!this.throttle.isFastClick(3000)) {
            Log2.info(this.tag, String.format("volume --> %s : %s ", new Object[]{Long.valueOf(openId), Integer.valueOf(volume)}));
        }
        EventBus.post(new LiveEvent.SoundLevelEvent(ServiceCenter.get(StreamService.class).getUidByOpenId(openId), volume));
    }
}
