/*
 * Drives a phone-or-WeChat sign-in screen. A send-code tap checks the phone number, gets a guard
 * token through GuardManager and requests a verification code; the request id from that reply is
 * kept for the later login call. A login tap checks the phone and the code, gets a token and calls
 * the login API. The WeChat path authorizes through UmengExt, gets a token and calls the WeChat
 * login API. Both login paths share the isLogin flag, so a new attempt is ignored while one is
 * running, and both end in afterLogin, which saves the user and replaces the task with the main or
 * registration screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.LoginData;
import com.dorlavan.entity.response.SendCodeData;
import com.dorlavan.umeng.UmengExt;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.umeng.WechatAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GuardManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.VerifyButton;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    NavigationBar nbLogin;
    EditText etPhone;
    EditText etVerifyCode;
    VerifyButton btnVerify;
    Button btnLogin;
    ImageView ivLoginWechat;
    TextView tvAgreement;
    /**
     * Request id from the last successful sendCode reply, sent with the phone login; it stays
     * empty until a code has been sent from this screen.
     */
    String requestId = "";
    /**
     * Raised while a code request is in progress so repeated send taps are ignored; the
     * empty-number check and both sendCode outcomes lower it.
     */
    boolean isPhoneCode = false;
    /**
     * Trimmed number captured at each send or login tap; sendCode and login read it from here
     * instead of from the input box.
     */
    String phoneNum;
    /**
     * Shared by the phone and WeChat login paths, so while an attempt of either kind is running, a
     * tap on either one is ignored.
     */
    boolean isLogin = false;
    /**
     * Held so the sheet's own button listeners can dismiss it; it is set back to null after each
     * dismissal through those listeners.
     */
    ActionSheet actionSheet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A translucent status bar lets the layout draw beneath it; the top padding added after
        // super.onCreate pushes the content back below the bar by its measured height.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected boolean needAssistActivity() {
        return false;
    }

    @Override
    protected void setListener() {
        // Only the verify button is wired here; the login button, WeChat icon and agreement text
        // reach onClick through LoginActivity_ViewBinding.
        btnVerify.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPhoneCode) {
                    return;
                }
                // The flag is raised before validation, so the empty-number branch must lower it
                // again or every later send tap would be ignored.
                isPhoneCode = true;
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                    isPhoneCode = false;
                    return;
                }
                // Dismissed in sendCode's onError or onNext once the request finishes.
                showLoadingDialog();
                // The code request needs a guard token, so it is sent only from inside the token
                // callback.
                GuardManager.getInstance().getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                    @Override
                    public void callback(String token) {
                        sendCode(token);
                    }
                });
            }
        });
    }

    /**
     * Submits the phone number, the stored requestId, the typed code and the guard token. On
     * failure it shows the server message; on success it records the sign-in under the PHONE tag
     * and passes the data to afterLogin. Both outcomes clear isLogin and dismiss the loading
     * dialog opened by onClick.
     */
    private void login(String code, String token) {
        Api.sDefaultService.login(HttpParams.getLoginParams(phoneNum, requestId, code, token))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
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
                        ToastUtils.showLongToast(LoginActivity.this, e.message);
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
     * Shared by both login paths. It logs the LoginApp event, tags crash reports with the uid and
     * saves the user locally. It then opens MainActivity when UserManager reports a completed
     * signup and RegisterActivity otherwise.
     */
    private void afterLogin(LoginData loginData) {
        UmengManager.onEvent(getActivity(), "LoginApp");
        CrashReport.setUserId(String.valueOf(loginData.getUid()));
        UserManager.ins().saveUserEntityToLocal(loginData);
        Class<?> clz;
        if (UserManager.ins().hasSignup()) {
            clz = MainActivity.class;
        } else {
            clz = RegisterActivity.class;
        }
        Intent intent = new Intent(this, clz);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the next screen
        // cannot return here; finish() then closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Requests a verification code for phoneNum with the guard token. Either outcome lowers
     * isPhoneCode and dismisses the dialog. Only success stores the returned request id, starts
     * the button's countdown and shows a confirmation toast.
     */
    private void sendCode(String token) {
        Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phoneNum, 2, token))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<SendCodeData>() {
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
                        isPhoneCode = false;
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginActivity.this, e.message);
                    }

                    @Override
                    public void onNext(SendCodeData sendCodeData) {
                        super.onNext(sendCodeData);
                        isPhoneCode = false;
                        dismissLoadingDialog();
                        // Kept for the next login call, which sends it along with the typed code.
                        requestId = sendCodeData.getRequest_id();
                        btnVerify.updateCounter();
                        ToastUtils.showLongToast(LoginActivity.this, "发送成功");
                    }
                });
    }
    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // Receives the clicks that LoginActivity_ViewBinding routes from the login button, WeChat
        // icon and agreement text.
        switch (view.getId()) {
            case R.id.btnLogin:
                if (isLogin) {
                    return;
                }
                // Raised before the checks, so each failed check must lower it again.
                isLogin = true;
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                    isLogin = false;
                    return;
                }
                // Final so the token callback below can capture it.
                final String code = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast(this, "请输入验证码");
                    isLogin = false;
                    return;
                }
                // Dismissed by login's onError or onNext.
                showLoadingDialog();
                GuardManager.getInstance().getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                    @Override
                    public void callback(String token) {
                        login(code, token);
                    }
                });
                break;
            case R.id.ivLoginWechat:
                onClickWechat();
                break;
            case R.id.tvAgreement:
                showAgreement();
                break;
            default:
                break;
        }
    }

    /**
     * Starts WeChat authorization under the same isLogin guard as phone login. If WeChat is
     * missing, the flag is cleared before any dialog is shown. On an authorization error or
     * cancel, the flag is cleared and the dialog dismissed. On completion, the auth data and a
     * fresh guard token go to loginByWechat.
     */
    private void onClickWechat() {
        if (isLogin) {
            return;
        }
        isLogin = true;
        if (!UmengExt.isWechatInstall(getActivity())) {
            ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
            isLogin = false;
            return;
        }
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
                // isLogin stays raised here; loginByWechat clears it when its request ends.
                GuardManager.getInstance().getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                    @Override
                    public void callback(String token) {
                        loginByWechat(wechatAuthData, token);
                    }
                });
            }
        });
    }

    /**
     * Exchanges the WeChat auth result and guard token for an app login; isLogin and the dialog
     * are reset in onError or, after a success, in onCompleted.
     */
    private void loginByWechat(WechatAuthData wechatAuthData, String token) {
        Api.sDefaultService.loginWechat(HttpParams.getWechatLoginParams(
                wechatAuthData.getUid(), wechatAuthData.getAccessToken(), wechatAuthData.getOpenid(),
                wechatAuthData.getRefreshToken(), token))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<LoginData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isLogin = false;
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isLogin = false;
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginActivity.this, e.message);
                    }

                    @Override
                    public void onNext(LoginData loginData) {
                        super.onNext(loginData);
                        // The WECHAT tag separates these sign-ins from the PHONE ones recorded by
                        // login.
                        UmengManager.onProfileSignIn("WECHAT", String.valueOf(loginData.getUid()));
                        afterLogin(loginData);
                    }
                });
    }

    /**
     * Builds an action sheet whose labels and listeners are matched by list position. The first
     * label opens the user agreement page in WebViewActivity and the second opens the privacy
     * policy page. The listener passed separately to DialogUtil only dismisses the sheet.
     */
    private void showAgreement() {
        ArrayList<String> btnString = new ArrayList<>();
        btnString.add("查看《用户服务协议》");
        btnString.add("查看《隐私政策》");
        ArrayList<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed and cleared before the web page opens.
                actionSheet.dismiss();
                actionSheet = null;
                String url = Api.URL_USER;
                WebViewActivity.startWebView(LoginActivity.this, "《用户服务协议》", url);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                actionSheet = null;
                String url = Api.URL_PRIVACY;
                WebViewActivity.startWebView(LoginActivity.this, "《隐私政策》", url);
            }
        });
        actionSheet = DialogUtil.showActionSheet(btnString, listeners,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
        actionSheet.show();
    }
}
