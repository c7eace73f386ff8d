package com.share;

import android.content.Intent;

/**
 * Stand-in for the social share SDK (not served): a share's result screen hands its activity
 * result here; with no share platform on the machine there is no share waiting for one.
 */
public final class ShareSDK {
    private ShareSDK() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
