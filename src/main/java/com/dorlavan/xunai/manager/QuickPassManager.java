/*
 * Drives one-tap phone-number login through the QuickLogin SDK from a lazily created singleton.
 * initialize must run first, because it creates the QuickLogin instance that every other method
 * dereferences. prefetchMobileNumber caches a pre-token. getPhoneNumber either uses that token at
 * once or prefetches one behind a loading dialog; getPhoneNumberToken then shows the SDK's
 * dialog-mode authorization screen and reports through onPhoneNumberCallBack. The preToken and
 * cancel fields are shared across these flows: preToken is cleared after each token attempt, and
 * cancel records whether the screen closed without a result.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.xunai.R;

/**
 * 秒验
 */
public class QuickPassManager {
    public static final String TAG = "QuickPassManager";

    /**
     * Null until initialize runs.
     */
    private QuickLogin quickLogin = null;

    /**
     * Token from the last successful prefetch. When it is non-null, getPhoneNumber skips
     * prefetching. It is reset to null after every onePass outcome, so the next login prefetches
     * again.
     */
    private String preToken = null;

    /**
     * The holder class defers creation of the single instance until the first getInstance call,
     * relying on JVM class initialization for thread safety.
     */
    private static class QuickPassManagerHolder {
        private static final QuickPassManager INSTANCE = new QuickPassManager();
    }

    public static QuickPassManager getInstance() {
        return QuickPassManagerHolder.INSTANCE;
    }

    public void initialize(Context context) {
        quickLogin = QuickLogin.getInstance(context, getKey());

        getShouldQuickLogin(context);
    }

    /**
     * True only when the global config exists, its need_quick_pass flag is 1, and the SDK reports
     * an operator type from 1 to 3. For example, type 0 or 4 gives false whatever the config says.
     */
    public boolean getShouldQuickLogin(Context context) {
        int operatorType = quickLogin.getOperatorType(context);
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        return globalConfig != null && globalConfig.getNeed_quick_pass() == 1 && operatorType >= 1 && operatorType <= 3;
    }

    /**
     * Starts a prefetch with a 3000 ms timeout. Success stores the token for a later
     * getPhoneNumber; failure leaves preToken as it was.
     */
    public void prefetchMobileNumber() {
        quickLogin.setFetchNumberTimeout(3000);
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                preToken = YDToken;
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                //取号失败
            }
        });
    }

    /**
     * Set to true just before the authorization screen opens. It is cleared on every deliberate
     * exit (token success, token error, other-number button), so onStop reports cancel() only when
     * the screen stops without any of those.
     */
    private boolean cancel = false;
    /**
     * Results arrive through callBack. callback(null, null) means fall back to another login
     * method, callback(accessCode, token) means success, and cancel() means the screen was
     * dismissed.
     */
    public void getPhoneNumber(final BaseActivity activity, final onPhoneNumberCallBack callBack) {
        if (preToken != null) {
            getPhoneNumberToken(activity, callBack);
        } else {
            // The loading dialog stays up until the prefetch answers. Both listener paths post to
            // the UI thread before they dismiss it or open the authorization UI.
            activity.showLoadingDialog();
            quickLogin.setFetchNumberTimeout(3000);
            quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                    preToken = YDToken;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissLoadingDialog();
                            getPhoneNumberToken(activity, callBack);
                        }
                    });
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissLoadingDialog();
                            if (callBack != null) {
                                // A failed prefetch skips the authorization screen entirely and
                                // sends the caller straight to the fallback.
                                callBack.callback(null, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the dialog-style UI config and installs it before calling onePass, so the
     * authorization screen opened by onePass uses this layout.
     */
    private void getPhoneNumberToken(final BaseActivity activity, final onPhoneNumberCallBack callBack) {
        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder();
        builder.setDialogMode(true);
        builder.setDialogWidth(300);
        builder.setDialogHeight(390);

        builder.setBottomDialog(false);
        builder.setPrivacyState(true);
        builder.setPrivacyMarginLeft(45);
        builder.setPrivacyMarginRight(45);
        builder.setPrivacyProtocolColor(Color.parseColor("#CE59F2"));
        builder.setPrivacyTextColor(Color.parseColor("#333333"));
        builder.setCheckBoxGravity(Gravity.TOP);

        builder.setNavigationTitleColor(Color.parseColor("#333333"));
        builder.setNavigationTitle("手机登录");

        builder.setMaskNumberDpSize(18);
        builder.setMaskNumberColor(Color.parseColor("#333333"));
        builder.setMaskNumberTopYOffset(100);

        builder.setSloganDpSize(12);
        builder.setSloganTopYOffset(130);
        builder.setSloganColor(Color.parseColor("#333333"));

        builder.setLoginBtnTopYOffset(180);
        builder.setLoginBtnWidth(220);
        builder.setLoginBtnHeight(44);
        builder.setLoginBtnTextSize(16);
        builder.setLoginBtnText("本机号码登录");
        builder.setLoginBtnBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_quick_login));

        builder.setLogoTopYOffset(10);
        builder.setLogoWidth(60);
        builder.setLogoHeight(60);

        // The app's own icon becomes the logo. If the package lookup fails, the logo is simply
        // left unset.
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            Drawable appIcon = pm.getApplicationIcon(pm.getApplicationInfo(activity.getPackageName(), 0));
            if(appIcon != null){
                builder.setLogoIconDrawable(appIcon);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        // Adds an extra button for logging in with another number. Its width of 220 matches the
        // login button, and its left margin of 40 equals (300 - 220) / 2, which centres it in the
        // 300-wide dialog.
        TextView switch_to_other = new TextView(activity);
        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 220), DensityUtils.dip2px(activity, 44));
        layoutParamsSwitch.leftMargin = DensityUtils.dip2px(activity, 40);
        // A top margin of 224 equals the login button's top offset plus its height, 180 + 44, so
        // this button starts where the login button ends.
        layoutParamsSwitch.topMargin = DensityUtils.dip2px(activity, 224);
        switch_to_other.setLayoutParams(layoutParamsSwitch);
        switch_to_other.setText("其他手机号登录");
        switch_to_other.setGravity(Gravity.CENTER);
        switch_to_other.setTextSize(16);
        switch_to_other.setTextColor(Color.parseColor("#CE59F2"));
        builder.addCustomView(switch_to_other, "tv_other", 0, new LoginUiHelper.CustomViewListener() {
            @Override
            public void onClick(Context context, View view) {
                // cancel is cleared before quitActivity, so the onStop that follows does not also
                // fire cancel(). The caller gets callback(null, null) instead.
                cancel = false;
                quickLogin.quitActivity();
                if (callBack != null) {
                    callBack.callback(null, null);
                }
            }
        });

        // Armed just before the screen is configured. The onStop hook below turns it into at most
        // one cancel() call.
        cancel = true;
        builder.setActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {
                // Only the first stop after arming reports. Resetting the flag prevents a second
                // cancel() if the screen stops again.
                if (cancel) {
                    cancel = false;
                    if (callBack != null) {
                        callBack.cancel();
                    }
                }
            }

            @Override
            public void onDestroy(Activity activity) {

            }
        });

        final UnifyUiConfig config = builder.build(activity);
        quickLogin.setUnifyUiConfig(config);

        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String YDToken, String accessCode) {
                //获取token成功
                preToken = null;
                // The prefetched token is used up by onePass, so preToken is cleared. cancel is
                // cleared before quitActivity, so the closing screen's onStop stays silent.
                cancel = false;
                quickLogin.quitActivity();
                if (callBack != null) {
                    // accessCode is passed into the phoneNumber parameter and YDToken into token.
                    callBack.callback(accessCode, YDToken);
                }
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                //获取token失败
                preToken = null;
                cancel = false;
                quickLogin.quitActivity();
                // Shows the SDK's error text with a hint to log in with an SMS code, then tells
                // the caller to fall back.
                ToastUtils.showLongToast(activity,  msg + "，请使用手机验证码登录");
                if (callBack != null) {
                    callBack.callback(null, null);
                }
            }
        });
    }

    public interface onPhoneNumberCallBack {
        void callback(String phoneNumber, String token);
        void cancel();
    }

    private String getKey() {
        return "YOUR_QUICK_LOGIN_BUSINESS_ID";
    }

    public String getScene() {
        return "xunai";
    }
}
