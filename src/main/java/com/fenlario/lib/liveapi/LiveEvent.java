package com.fenlario.lib.liveapi;

/**
 * The voice engines' events on the event bus.
 */
public final class LiveEvent {
    private LiveEvent() {
    }

    /** Whether a user's voice is heard now. */
    public static class SpeakerVolume {
        public final long uid;
        public final boolean volume;

        public SpeakerVolume(long uid, boolean volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    /** A user's sound level (0-100). */
    public static class SoundLevelEvent {
        private final long uid;
        private final float soundLevel;

        public SoundLevelEvent(long uid, float soundLevel) {
            this.uid = uid;
            this.soundLevel = soundLevel;
        }

        public long getUid() {
            return uid;
        }

        public float getSoundLevel() {
            return soundLevel;
        }
    }

    /** The upstream quality of the given sdk type. */
    public static class NetworkQualityEvent {
        private final int quality;
        private final int sdkType;

        public NetworkQualityEvent(int quality, int sdkType) {
            this.quality = quality;
            this.sdkType = sdkType;
        }

        public int getQuality() {
            return quality;
        }

        public int getSdkType() {
            return sdkType;
        }
    }

    /** The room token is about to expire. */
    public static class ZegoTokenExpireEvent {
    }

    public static class RemoteAudioMuteEvent {
        private final long userId;
        private final boolean muted;

        public RemoteAudioMuteEvent(long userId, boolean muted) {
            this.userId = userId;
            this.muted = muted;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isMuted() {
            return muted;
        }
    }

    public static class RemoteAudioStateEvent {
        private final long userId;
        private final boolean enabled;

        public RemoteAudioStateEvent(long userId, boolean enabled) {
            this.userId = userId;
            this.enabled = enabled;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** A user left the voice channel. */
    public static class AudioUserOffline {
        private final int uid;

        public AudioUserOffline(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    /** A user (0 is oneself) started or stopped speaking. */
    public static class SpeakerBack {
        private final long uid;
        private final boolean speaking;

        public SpeakerBack(long uid, boolean speaking) {
            this.uid = uid;
            this.speaking = speaking;
        }

        public long getUid() {
            return uid;
        }

        public boolean isSpeaking() {
            return speaking;
        }
    }

    /** The user of a Zego stream started or stopped speaking. */
    public static class ZegoSpeakerBack {
        private final String zegoId;
        private final boolean speaking;

        public ZegoSpeakerBack(String zegoId, boolean speaking) {
            this.zegoId = zegoId;
            this.speaking = speaking;
        }

        public String getZegoId() {
            return zegoId;
        }

        public boolean isSpeaking() {
            return speaking;
        }
    }

    /** The accompaniment played to its end. */
    public static class AudioMixingFinished {
    }

    /** A GME user's sound started (mute false) or stopped (mute true). */
    public static class PlayerSoundEvent {
        private final long uid;
        private final boolean mute;

        public PlayerSoundEvent(long uid, boolean mute) {
            this.uid = uid;
            this.mute = mute;
        }

        public long getUid() {
            return uid;
        }

        public boolean isMute() {
            return mute;
        }
    }

    /** The engine entered the room. */
    public static class JoinSuccessEvent {
    }
}
