/*
 * Groups the events a simple audio player posts; play, pause and reset carry the clip's path or
 * URL, stop carries nothing, and MusicService listens for play and stop to pause and resume the
 * accompaniment.
 */
package com.garradex.miya.service.music;

public final class SimpleAudioEvent {
    /**
     * The private constructor allows only this one instance; the class serves as a namespace for
     * the nested event types.
     */
    public static final SimpleAudioEvent INSTANCE = new SimpleAudioEvent();

    private SimpleAudioEvent() {
    }

    public static final class OnPauseEvent {
        public final String getPathOrUrl() {
            return pathOrUrl;
        }

        public OnPauseEvent(String pathOrUrl) {
            this.pathOrUrl=pathOrUrl;
        }

        private final String pathOrUrl;

    }

    public static final class OnStopEvent {


    }

    public static final class OnResetEvent {
        public final String getPathOrUrl() {
            return pathOrUrl;
        }

       public OnResetEvent(String pathOrUrl) {
            this.pathOrUrl=pathOrUrl;
        }

        private final String pathOrUrl;

    }

    public static final class OnPlayEvent {
        public final String getPathOrUrl() {
            return pathOrUrl;
        }

        public OnPlayEvent(String pathOrUrl) {
            this.pathOrUrl=pathOrUrl;
        }

        private final String pathOrUrl;
    }
}
