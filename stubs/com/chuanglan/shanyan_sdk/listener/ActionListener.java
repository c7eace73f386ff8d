// Stand-in for the Shanyan one-click login SDK (not served): taps on the login page (2 is the checkbox, 3 the login button).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
