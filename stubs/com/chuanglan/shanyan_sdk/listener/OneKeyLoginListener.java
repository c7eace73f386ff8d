// Stand-in for the Shanyan one-click login SDK (not served): result of the login itself (1000 carries the token).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
