/*
 * Declares what a game-hosting view must support: loading a URL with a Bundle, following Activity
 * lifecycle, result and permission callbacks, back navigation, joining or exiting the game,
 * receiving pushed messages, and a destroyed flag that callers set and read.
 */
package com.garradex.miya.service.game;

import android.content.Intent;
import android.os.Bundle;

public interface IGameContainerView {

    boolean loadUrl(String str, Bundle bundle);

    void onResume();

    void onStart();

    void onPause();

    void destroy();

    void onSaveInstanceState(Bundle bundle);

    boolean canGoBack();

    void goBack();

    void exitGame();

    void joinGame();

    void clearCache();

    void onPush(String str, Object obj);

    boolean isDestroy();

    void setDestroy(boolean destroy);

    void onGameFinish();

    void destroyView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
