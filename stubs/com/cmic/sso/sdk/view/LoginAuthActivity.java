// Stand-in for the China Mobile one-click login SDK (not served): its login screen; the stand-in never opens it.
package com.cmic.sso.sdk.view;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
