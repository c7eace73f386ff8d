/*
 * Holds a live room's settings and per-user flags in one inner State object, and every getter and
 * setter reads or writes through it. reset swaps in a fresh State, so all values go back to the
 * State constructor's defaults at once. Stream URL, priority, recording, auto-publish and volume
 * can be set but are never read back here. Per-user flags live in a concurrent map whose stored
 * values are only ever true.
 */
package com.fenlario.lib.liveimpl;

import com.fenlario.lib.liveapi.LiveRoom;
import com.fenlario.lib.liveapi.StreamService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveRoomImpl implements LiveRoom {
    /**
     * Single holder of all room values; because reset replaces the object rather than clearing
     * fields, every earlier value is dropped together, including the whole user-flag map.
     */
    private LiveRoomImpl.State state;

    /**
     * Calling reset here means state is never null by the time any accessor runs.
     */
    public LiveRoomImpl() {
        this.reset();
    }

    public void setPriority(int priority) {
        this.state.priority = priority;
    }

    public void reset() {
        this.state = new LiveRoomImpl.State();
    }

    public long getRoomId() {
        return this.state.roomId;
    }

    public void setRoomId(long roomId) {
        this.state.roomId = roomId;
    }

    public String getTitle() {
        return this.state.title;
    }

    public void setTitle(String title) {
        this.state.title = title;
    }

    public boolean isEnabled() {
        return this.state.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.state.enabled = enabled;
    }

    /**
     * An inactive user is removed rather than stored as false, so a key being present means
     * active. For example, setUserActive(7, true) then setUserActive(7, false) leaves the map
     * empty. Removing an id that was never added does nothing.
     */
    public void setUserActive(long userId, boolean active) {
        if (active) {
            this.state.userFlags.put(userId, active);
        } else {
            this.state.userFlags.remove(userId);
        }

    }

    public StreamService.LiveSessionListener getRole() {
        return this.state.role;
    }

    public void setRole(StreamService.LiveSessionListener role) {
        this.state.role = role;
    }

    public boolean isVideoEnabled() {
        return this.state.videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.state.videoEnabled = videoEnabled;
    }

    public void setStreamUrl(String streamUrl) {
        this.state.streamUrl = streamUrl;
    }

    public String getAddress() {
        return this.state.address;
    }

    public void setAddress(String address) {
        this.state.address = address;
    }

    public boolean isJoined() {
        return this.state.joined;
    }

    public void setJoined(boolean joined) {
        this.state.joined = joined;
    }

    public boolean isAudioEnabled() {
        return this.state.audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.state.audioEnabled = audioEnabled;
    }

    public boolean isMicEnabled() {
        return this.state.micEnabled;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.state.micEnabled = micEnabled;
    }

    /**
     * Switching the room off wipes every user flag. Switching it on leaves existing flags
     * untouched.
     */
    public void setRoomActive(boolean roomActive) {
        this.state.roomActive = roomActive;
        if (!roomActive) {
            this.state.userFlags.clear();
        }

    }

    public int getQuality() {
        return this.state.quality;
    }

    public void setQuality(int quality) {
        this.state.quality = quality;
    }

    public void setRecording(boolean recording) {
        this.state.recording = recording;
    }

    public void setAutoPublish(boolean autoPublish) {
        this.state.autoPublish = autoPublish;
    }

    public void setVolume(int volume) {
        this.state.volume = volume;
    }

    /**
     * Non-static inner class, so each instance is tied to the LiveRoomImpl that created it. Fields
     * without an initializer keep Java defaults: roomId and priority are 0, and role, streamUrl
     * and address are null.
     */
    private class State {
        private long roomId;
        private StreamService.LiveSessionListener role;
        private String streamUrl;
        private int priority;
        private String address;
        private String title;
        private boolean enabled;
        private boolean joined;
        private boolean audioEnabled;
        private boolean micEnabled;
        private boolean roomActive;
        private boolean recording;
        private int quality;
        private Map<Long, Boolean> userFlags;
        private boolean videoEnabled;
        private boolean autoPublish;
        private int volume;

        /**
         * Defaults differ from Java zero values only for title (empty), quality (1) and volume
         * (100). The false booleans are set explicitly but match the default anyway.
         */
        private State() {
            this.title = "";
            this.enabled = false;
            this.joined = false;
            this.audioEnabled = false;
            this.micEnabled = false;
            this.roomActive = false;
            this.recording = false;
            this.quality = 1;
            // ConcurrentHashMap rejects null keys and values. That never triggers here because
            // setUserActive boxes primitive long and boolean arguments.
            this.userFlags = new ConcurrentHashMap();
            this.videoEnabled = false;
            this.autoPublish = false;
            this.volume = 100;
        }
    }
}
