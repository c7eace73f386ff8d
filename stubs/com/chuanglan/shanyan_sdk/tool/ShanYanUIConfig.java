// Stand-in for the Shanyan one-click login SDK (not served): the look of the login page, kept as the values asked for; the stand-in shows no page.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every value set on the builder is only stored here and nothing reads it back, unlike the Shanyan
 * SDK, which lays out its login page from this config.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new HashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        /**
         * Only the view is kept in this stub; onTop, type and the listener are dropped, so no tap
         * is ever reported, whereas the SDK places the view by these flags and calls the listener
         * when the view is tapped.
         */
        public Builder addCustomView(View view, boolean onTop, boolean type, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public Builder setActivityTranslateAnim(String a, String b) {
            return put("setActivityTranslateAnim", new Object[]{a, b});
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("setAppPrivacyColor", new Object[]{a, b});
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("setAppPrivacyOne", new Object[]{a, b});
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return put("setAppPrivacyTwo", new Object[]{a, b});
        }

        public Builder setAuthBGImgPath(Drawable a) {
            return put("setAuthBGImgPath", a);
        }

        public Builder setAuthNavHidden(boolean a) {
            return put("setAuthNavHidden", a);
        }

        public Builder setCheckBoxMargin(int a, int b, int c, int d) {
            return put("setCheckBoxMargin", new Object[]{a, b, c, d});
        }

        public Builder setCheckBoxWH(int a, int b) {
            return put("setCheckBoxWH", new Object[]{a, b});
        }

        public Builder setCheckedImgPath(Drawable a) {
            return put("setCheckedImgPath", a);
        }

        public Builder setDialogDimAmount(float a) {
            return put("setDialogDimAmount", a);
        }

        public Builder setDialogTheme(boolean a, int b, int c, int d, int e, boolean f) {
            return put("setDialogTheme", new Object[]{a, b, c, d, e, f});
        }

        public Builder setFitsSystemWindows(boolean a) {
            return put("setFitsSystemWindows", a);
        }

        public Builder setFullScreen(boolean a) {
            return put("setFullScreen", a);
        }

        public Builder setLoadingView(View a) {
            return put("setLoadingView", a);
        }

        public Builder setLogBtnHeight(int a) {
            return put("setLogBtnHeight", a);
        }

        public Builder setLogBtnImgPath(Drawable a) {
            return put("setLogBtnImgPath", a);
        }

        public Builder setLogBtnOffsetY(int a) {
            return put("setLogBtnOffsetY", a);
        }

        public Builder setLogBtnText(String a) {
            return put("setLogBtnText", a);
        }

        public Builder setLogBtnTextColor(int a) {
            return put("setLogBtnTextColor", a);
        }

        public Builder setLogBtnTextSize(int a) {
            return put("setLogBtnTextSize", a);
        }

        public Builder setLogBtnWidth(int a) {
            return put("setLogBtnWidth", a);
        }

        public Builder setLogoHeight(int a) {
            return put("setLogoHeight", a);
        }

        public Builder setLogoHidden(boolean a) {
            return put("setLogoHidden", a);
        }

        public Builder setLogoImgPath(Drawable a) {
            return put("setLogoImgPath", a);
        }

        public Builder setLogoOffsetY(int a) {
            return put("setLogoOffsetY", a);
        }

        public Builder setLogoWidth(int a) {
            return put("setLogoWidth", a);
        }

        public Builder setNavColor(int a) {
            return put("setNavColor", a);
        }

        public Builder setNavReturnBtnHeight(int a) {
            return put("setNavReturnBtnHeight", a);
        }

        public Builder setNavReturnBtnWidth(int a) {
            return put("setNavReturnBtnWidth", a);
        }

        public Builder setNavText(String a) {
            return put("setNavText", a);
        }

        public Builder setNumFieldHeight(int a) {
            return put("setNumFieldHeight", a);
        }

        public Builder setNumFieldOffsetX(int a) {
            return put("setNumFieldOffsetX", a);
        }

        public Builder setNumFieldOffsetY(int a) {
            return put("setNumFieldOffsetY", a);
        }

        public Builder setNumberColor(int a) {
            return put("setNumberColor", a);
        }

        public Builder setNumberSize(int a) {
            return put("setNumberSize", a);
        }

        public Builder setPrivacyOffsetBottomY(int a) {
            return put("setPrivacyOffsetBottomY", a);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean a) {
            return put("setPrivacyOffsetGravityLeft", a);
        }

        public Builder setPrivacyOffsetX(int a) {
            return put("setPrivacyOffsetX", a);
        }

        public Builder setPrivacyOffsetY(int a) {
            return put("setPrivacyOffsetY", a);
        }

        public Builder setPrivacyState(boolean a) {
            return put("setPrivacyState", a);
        }

        public Builder setPrivacyText(String a, String b, String c, String d, String e) {
            return put("setPrivacyText", new Object[]{a, b, c, d, e});
        }

        public Builder setPrivacyTextSize(int a) {
            return put("setPrivacyTextSize", a);
        }

        public Builder setShanYanSloganHidden(boolean a) {
            return put("setShanYanSloganHidden", a);
        }

        public Builder setSloganHidden(boolean a) {
            return put("setSloganHidden", a);
        }

        public Builder setSloganOffsetY(int a) {
            return put("setSloganOffsetY", a);
        }

        public Builder setSloganTextColor(int a) {
            return put("setSloganTextColor", a);
        }

        public Builder setSloganTextSize(int a) {
            return put("setSloganTextSize", a);
        }

        public Builder setStatusBarHidden(boolean a) {
            return put("setStatusBarHidden", a);
        }

        public Builder setUncheckedImgPath(Drawable a) {
            return put("setUncheckedImgPath", a);
        }

        public Builder setcheckBoxOffsetXY(int a, int b) {
            return put("setcheckBoxOffsetXY", new Object[]{a, b});
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
