// Stand-in for the Shanyan one-click login SDK (not served): result of fetching the phone number ahead of login.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
