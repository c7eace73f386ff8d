// Stand-in for the Shanyan one-click login SDK (not served): one of its login or protocol screens; the stand-in never opens it.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class CTCCPrivacyProtocolActivity extends Activity {
}
