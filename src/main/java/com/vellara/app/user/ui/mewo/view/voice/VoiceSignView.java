package com.vellara.app.user.ui.mewo.view.voice;

/** What the voice sign presenter tells the zone's voice sign view. */
public interface VoiceSignView {
    /** duration and currentPosition in ms; isPreloadSuccess: the clip is ready to play. */
    void onSignDurationChanged(int duration, int currentPosition, boolean isPreloadSuccess);

    void onPlaybackStopped();

    void onPlaybackPaused();
}
