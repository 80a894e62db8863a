/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: the look of its one-pass login page. The page is never shown
 * here (no carrier token is ever had), so the settings are only kept.
 */
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout, texts and callbacks of the one-pass login page, made with {@link Builder}.
 */
public class UnifyUiConfig {

    private final Builder builder;

    private UnifyUiConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Collects the page settings. Sizes and offsets are in dp.
     */
    public static class Builder {
        private boolean dialogMode;
        private int dialogWidth;
        private int dialogHeight;
        private boolean bottomDialog;
        private boolean privacyState;
        private int privacyMarginLeft;
        private int privacyMarginRight;
        private int privacyProtocolColor;
        private int privacyTextColor;
        private int checkBoxGravity;
        private int navigationTitleColor;
        private String navigationTitle;
        private int maskNumberDpSize;
        private int maskNumberColor;
        private int maskNumberTopYOffset;
        private int sloganDpSize;
        private int sloganTopYOffset;
        private int sloganColor;
        private int loginBtnTopYOffset;
        private int loginBtnWidth;
        private int loginBtnHeight;
        private int loginBtnTextSize;
        private String loginBtnText;
        private Drawable loginBtnBackgroundDrawable;
        private int logoTopYOffset;
        private int logoWidth;
        private int logoHeight;
        private Drawable logoIconDrawable;
        private final List<CustomView> customViews = new ArrayList<>();
        private ActivityLifecycleCallbacks activityLifecycleCallbacks;

        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setBottomDialog(boolean bottomDialog) {
            this.bottomDialog = bottomDialog;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyMarginLeft(int privacyMarginLeft) {
            this.privacyMarginLeft = privacyMarginLeft;
            return this;
        }

        public Builder setPrivacyMarginRight(int privacyMarginRight) {
            this.privacyMarginRight = privacyMarginRight;
            return this;
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            this.privacyProtocolColor = privacyProtocolColor;
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            this.privacyTextColor = privacyTextColor;
            return this;
        }

        public Builder setCheckBoxGravity(int checkBoxGravity) {
            this.checkBoxGravity = checkBoxGravity;
            return this;
        }

        public Builder setNavigationTitleColor(int navigationTitleColor) {
            this.navigationTitleColor = navigationTitleColor;
            return this;
        }

        public Builder setNavigationTitle(String navigationTitle) {
            this.navigationTitle = navigationTitle;
            return this;
        }

        public Builder setMaskNumberDpSize(int maskNumberDpSize) {
            this.maskNumberDpSize = maskNumberDpSize;
            return this;
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            this.maskNumberColor = maskNumberColor;
            return this;
        }

        public Builder setMaskNumberTopYOffset(int maskNumberTopYOffset) {
            this.maskNumberTopYOffset = maskNumberTopYOffset;
            return this;
        }

        public Builder setSloganDpSize(int sloganDpSize) {
            this.sloganDpSize = sloganDpSize;
            return this;
        }

        public Builder setSloganTopYOffset(int sloganTopYOffset) {
            this.sloganTopYOffset = sloganTopYOffset;
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        public Builder setLoginBtnTopYOffset(int loginBtnTopYOffset) {
            this.loginBtnTopYOffset = loginBtnTopYOffset;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            this.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            this.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            this.loginBtnTextSize = loginBtnTextSize;
            return this;
        }

        public Builder setLoginBtnText(String loginBtnText) {
            this.loginBtnText = loginBtnText;
            return this;
        }

        public Builder setLoginBtnBackgroundDrawable(Drawable loginBtnBackgroundDrawable) {
            this.loginBtnBackgroundDrawable = loginBtnBackgroundDrawable;
            return this;
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            this.logoTopYOffset = logoTopYOffset;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoIconDrawable(Drawable logoIconDrawable) {
            this.logoIconDrawable = logoIconDrawable;
            return this;
        }

        /**
         * Adds a view of the caller's to the page, placed by its own layout params.
         *
         * @param viewId   a name for the view
         * @param position where the view goes on the page
         */
        public Builder addCustomView(View view, String viewId, int position, LoginUiHelper.CustomViewListener listener) {
            // The listener is only stored and is never called here, since no login page is ever
            // shown, whereas the SDK calls it when the custom view on its login page is tapped.
            customViews.add(new CustomView(view, viewId, position, listener));
            return this;
        }

        public Builder setActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
            this.activityLifecycleCallbacks = callbacks;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }

    private static class CustomView {
        final View view;
        final String viewId;
        final int position;
        final LoginUiHelper.CustomViewListener listener;

        CustomView(View view, String viewId, int position, LoginUiHelper.CustomViewListener listener) {
            this.view = view;
            this.viewId = viewId;
            this.position = position;
            this.listener = listener;
        }
    }
}
