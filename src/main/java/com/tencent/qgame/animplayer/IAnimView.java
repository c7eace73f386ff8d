package com.tencent.qgame.animplayer;

/** The animation view that AnimViewPresenter serves: told when the app comes to or leaves the front. */
public interface IAnimView {
    void onAppVisibleChange();
}
