// Stand-in for the Shanyan one-click login SDK (not served): result of opening the login page (1000 is shown).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
