package com.fenlario.lib.liveapi;

/**
 * The voice engines' events on the event bus.
 */
public final class LiveEvent {
    private LiveEvent() {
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
}
