package com.dalvenix.core.ui.baseview;

import android.content.Intent;

/** A view that lives the life of the screen it is in (see LifecycleViewDelegate). */
public interface LifecycleView {
    void onCreate();

    void onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
