/*
 * Entry screen offering WeChat login and quick phone-number login, plus links to the user
 * agreement and privacy policy. A login click runs through a chain of callbacks. First
 * checkAgreement makes sure the current agreement version has been accepted. Then
 * requestPermissions asks for phone-state permission unless it was denied recently. Then either
 * the WeChat auth or the QuickPass number fetch runs, each followed by a GuardManager ticket fetch
 * and a server login call. The isLogin flag is shared by the whole chain, and a successful login
 * saves the user and replaces the task with the main or registration screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.LoginData;
import com.dorlavan.umeng.UmengExt;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.umeng.WechatAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GuardManager;
import com.dorlavan.xunai.manager.QuickPassManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.AgreementDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Bound to the views with ids tvAgreement, llLoginWechat and llLoginPhone by
     * GuideActivity_ViewBinding, which also routes their clicks to onClick.
     */
    TextView tvAgreement;
    LinearLayout llLoginWechat;
    LinearLayout llLoginPhone;

    /**
     * Set when a login flow starts and cleared on the cancel, error and server-reply paths below;
     * while it is true, both login buttons return early, so only one flow runs at a time.
     */
    boolean isLogin = false;
    ActionSheet actionSheet = null;

    /**
     * Preference file holding the Date.getTime millisecond value of the last denied permission
     * request, which requestPermissions reads.
     */
    public static final String PREFERENCES_PERMISSION = "com_dorlavan_xunai_permission_new";
    public static final String KEY_PERMISSION = "permission";

    /**
     * Preference file holding the agreement version the user last accepted, which checkAgreement
     * compares with AGREEMENT_VERSION.
     */
    public static final String PREFERENCES_AGREEMENT = "com_dorlavan_xunai_agreement_new";
    public static final String KEY_AGREEMENT = "agreement";

    /**
     * Changing this value makes the stored string differ, so the agreement dialog appears again on
     * the next login click.
     */
    public static final String AGREEMENT_VERSION = "1.3.2";

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        // The translucent status bar is set before the layout is inflated.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLoginPhone:
                // Ignores taps while a flow is already running.
                if (isLogin) {
                    return;
                }
                isLogin = true;
                checkAgreement(new IAgreementCallBack() {
                    @Override
                    public void onAgreement() {
                        requestPermissions(new PermissionListener() {
                            @Override
                            public void permissionGranted() {

                                loginPhone();
                            }

                            @Override
                            public void permissionDenied() {
                                // Recording the denial time makes requestPermissions skip the
                                // prompt on later clicks within its interval; login still goes
                                // ahead without the permission.
                                Long currentTime = new Date().getTime();
                                SharedPreferences pref = getActivity().
                                        getSharedPreferences(PREFERENCES_PERMISSION, MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong(KEY_PERMISSION, currentTime);
                                editor.commit();

                                loginPhone();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Declining the agreement ends the flow, so the buttons respond again.
                        isLogin = false;
                    }
                });
                break;
            case R.id.llLoginWechat:
                if (isLogin) {
                    return;
                }
                isLogin = true;

                checkAgreement(new IAgreementCallBack() {
                    @Override
                    public void onAgreement() {
                        // The install check runs after the agreement but before the permission
                        // request, and it resets isLogin because the flow stops here.
                        if (!UmengExt.isWechatInstall(getActivity())) {
                            ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
                            isLogin = false;
                            return;
                        }
                        requestPermissions(new PermissionListener() {
                            @Override
                            public void permissionGranted() {

                                loginWechat();
                            }

                            @Override
                            public void permissionDenied() {
                                // Same denial bookkeeping as the phone path; WeChat login
                                // continues either way.
                                SharedPreferences pref = getActivity().
                                        getSharedPreferences(PREFERENCES_PERMISSION, MODE_PRIVATE);

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong(KEY_PERMISSION, new Date().getTime());
                                editor.commit();
                                loginWechat();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        isLogin = false;
                    }
                });


                break;
            case R.id.tvAgreement:
                // The agreement text only opens the action sheet and does not touch isLogin.
                showAgreement();
                break;
        }
    }

    /**
     * SDK init runs here, after agreement and permission, just before the WeChat auth starts.
     */
    private void loginWechat() {
        ((XBApplication) getApplication()).initSDK();
        onClickWechat();
    }

    /**
     * Fetches the phone number and token through QuickPassManager, then a GuardManager ticket,
     * then calls loginPhoneQuickPass with all three.
     */
    private void loginPhone() {
        ((XBApplication) getApplication()).initSDK();
        // 获取号码
        QuickPassManager.getInstance().getPhoneNumber(this, new QuickPassManager.onPhoneNumberCallBack() {
            @Override
            public void callback(final String token, final String phone) {
                // If either value is empty, the user falls back to LoginActivity; this screen
                // stays open and isLogin is reset.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) { // 取号失败
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    isLogin = false;
                    return;
                }

                // The loading dialog is dismissed only in the server callbacks of
                // loginPhoneQuickPass.
                showLoadingDialog();
                GuardManager.getInstance().getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                    @Override
                    public void callback(String accTicket) {
                        // 登陆
                        loginPhoneQuickPass(phone, token, accTicket);
                    }
                });
            }

            @Override
            public void cancel() {
                isLogin = false;
            }
        });
    }

    /**
     * Worked example: a denial stored at time T and a click at T+1000 give 1000 < 4147200, so the
     * listener's permissionGranted runs directly with no prompt. With nothing stored, preTime is
     * 0, the difference exceeds the threshold, and the prompt is shown. The bypass calls
     * permissionGranted although nothing was granted, so callers cannot assume the permission is
     * held.
     */
    private void requestPermissions(PermissionListener listener) {
        // 距上次拒绝权限未超过间隔时不再申请
        Long currentTime = new Date().getTime();
        Long preTime = 0L;

        SharedPreferences pref = getActivity().
                getSharedPreferences(PREFERENCES_PERMISSION, MODE_PRIVATE);

        preTime = pref.getLong(KEY_PERMISSION, 0L);

        if (currentTime - preTime < 4147200L) {
            if (listener != null) {
                listener.permissionGranted();
            }
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE
        };

        // CheckPermission shows the explanatory title and message with the request and reports the
        // outcome to the caller's listener.
        CheckPermission.from(this)
                .setTipTitle("设备信息权限使用说明")
                .setTipMessage("为保障账户使用安全和允许广告追踪，恋缘需要申请你的设备信息权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setPermissions(permissions[0])
                .setPermissionListener(listener).check();
    }

    private void onClickWechat() {
        // The loading dialog stays up through the auth and the server call; error and cancel
        // dismiss it, while success leaves that to loginByWechat.
        showLoadingDialog();
        UmengExt.loginWechat(this, new UmengExt.SimpleUMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                super.onStart(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                super.onError(share_media, i, throwable);
                isLogin = false;
                dismissLoadingDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                super.onCancel(share_media, i);
                isLogin = false;
                dismissLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, final WechatAuthData wechatAuthData) {

                // A GuardManager ticket is fetched before the server login, and isLogin stays set
                // through this step.
                GuardManager.getInstance().getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                    @Override
                    public void callback(String accTicket) {
                        loginByWechat(wechatAuthData, accTicket);
                    }
                });

            }
        });
    }

    private void loginByWechat(WechatAuthData wechatAuthData, String accTicket) {
        // Posts the WeChat uid, access token, openid, refresh token and ticket. The server
        // transformer, scheduler switch and lifecycle binding are applied in that order before
        // subscribing.
        Api.sDefaultService
                .loginWechat(HttpParams.getWechatLoginParams(wechatAuthData.getUid(), wechatAuthData.getAccessToken(),
                        wechatAuthData.getOpenid(), wechatAuthData.getRefreshToken(), accTicket))
                .compose(Transformer.<LoginData>serverTransformer())
                .compose(Transformer.<LoginData>switchSchedulers())
                .compose(this.<LoginData>bindToLifecycle())
                .subscribe(new RxSubscriber<LoginData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    // On failure the server's message is shown and the buttons are enabled again.
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isLogin = false;
                        dismissLoadingDialog();

                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(LoginData loginData) {
                        super.onNext(loginData);
                        isLogin = false;
                        dismissLoadingDialog();

                        // The analytics sign-in is tagged WECHAT with the returned uid before
                        // navigating away.
                        UmengManager.onProfileSignIn("WECHAT", String.valueOf(loginData.getUid()));
                        afterLogin(loginData);
                    }
                });
    }

    private void loginPhoneQuickPass(String phone, String token, String accTicket) {
        // Sends the QuickPass scene, phone, token and ticket; the result is handled as in the
        // WeChat login, except that the sign-in tag is PHONE.
        Api.sDefaultService
                .loginPhoneQuickPass(HttpParams.getLoginQuickPassParams(QuickPassManager.getInstance().getScene(), phone, token, accTicket))
                .compose(Transformer.<LoginData>serverTransformer())
                .compose(Transformer.<LoginData>switchSchedulers())
                .compose(this.<LoginData>bindToLifecycle())
                .subscribe(new RxSubscriber<LoginData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isLogin = false;
                        dismissLoadingDialog();

                        ToastUtils.showLongToast(GuideActivity.this, e.message);
                    }

                    @Override
                    public void onNext(LoginData loginData) {
                        super.onNext(loginData);
                        isLogin = false;
                        dismissLoadingDialog();

                        UmengManager.onProfileSignIn("PHONE", String.valueOf(loginData.getUid()));
                        afterLogin(loginData);
                    }
                });
    }

    /**
     * Records the login event, tags crash reports with the uid and saves the login data locally.
     * It then opens MainActivity if hasSignup is true and RegisterActivity otherwise.
     */
    private void afterLogin(LoginData loginData) {
        UmengManager.onEvent(getActivity(), "LoginApp");
        CrashReport.setUserId(String.valueOf(loginData.getUid()));

        UserManager.ins();
        UserManager.saveUserEntityToLocal(loginData);

        Class clazz = UserManager.ins().hasSignup() ? MainActivity.class : RegisterActivity.class;

        Intent intent = new Intent(this, clazz);
        // NEW_TASK together with CLEAR_TASK removes this and any earlier activity from the task,
        // so Back cannot return to this screen; finish is still called on this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    private void checkAgreement(final IAgreementCallBack callBack) {
        final SharedPreferences pref = getActivity().getSharedPreferences(PREFERENCES_AGREEMENT, MODE_PRIVATE);
        // The empty default means a first run never matches AGREEMENT_VERSION and always shows the
        // dialog; a stored "1.3.2" equals the current value, so the callback runs at once.
        String agreement = pref.getString(KEY_AGREEMENT, "");
        if (agreement.equals(AGREEMENT_VERSION)) {
            if (callBack != null) {
                callBack.onAgreement();
            }
            return;
        }

        DialogUtil.showAgreementDialog(getActivity(), new AgreementDialog.OnDialogBtnClickListener() {
            @Override
            public void onUserCheck(AgreementDialog dialog) {
                showUserAgreement();
            }

            @Override
            public void onPrivacyCheck(AgreementDialog dialog) {
                showPrivacyAgreement();
            }

            @Override
            public void onCancel(AgreementDialog dialog) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onAgreement(AgreementDialog dialog) {
                dialog.dismiss();

                // The version is committed before the callback runs, so later clicks skip the
                // dialog.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(KEY_AGREEMENT, AGREEMENT_VERSION);
                editor.commit();

                if (callBack != null) {
                    callBack.onAgreement();
                }
            }
        });
    }

    private void showAgreement() {
        // Names and listeners are parallel lists; the listener at each index belongs to the name
        // at the same index.
        ArrayList<String> names = new ArrayList<String>();

        names.add("查看《用户服务协议》");
        names.add("查看《隐私政策》");

        ArrayList<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is nulled after dismissal so the cancel listener's null check finds no
                // stale sheet.
                actionSheet.dismiss();
                actionSheet = null;
                showUserAgreement();
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                actionSheet = null;
                showPrivacyAgreement();
            }
        });

        // The third listener handles dismissal without a choice, and it checks for null because an
        // item click may already have cleared the field.
        actionSheet = DialogUtil.showActionSheet(names, clickListeners, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheet != null && actionSheet.isShowing()) {
                    actionSheet.dismiss();
                    actionSheet = null;
                }
            }
        });
        actionSheet.show();
    }

    private void showUserAgreement() {
        WebViewActivity.startWebView(this, "用户服务协议", Api.URL_USER);
    }

    private void showPrivacyAgreement() {
        WebViewActivity.startWebView(this, "隐私政策", Api.URL_PRIVACY);
    }

    /**
     * Result of checkAgreement: onAgreement when the user accepts now or accepted earlier,
     * onCancel when the dialog is cancelled.
     */
    private interface IAgreementCallBack {
        void onAgreement();

        void onCancel();
    }
}
