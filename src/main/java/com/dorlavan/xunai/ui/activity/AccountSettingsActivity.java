/*
 * Shows the server's conditions for closing the account and sends the logoff request once the user
 * confirms. updateUI fetches the conditions through getLogoffInfo, and showLogoffInfo turns the
 * reply into tvLogoffInfo's text. A tap on the logoff row opens a confirm dialog; its right button
 * calls requestLogOff, which signs the user out through UserManager when the request succeeds.
 * Both requests use the same Rx chain, which is bound to the activity's lifecycle, and both rely
 * on findViews having set the two view fields first.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.LogoffInfoResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

/**
 * 账号设置: shows what the server asks of an account before it is closed (getLogoffInfo), and holds
 * the account logoff row. After the user confirms, the logoff request is sent and, once the server
 * accepts it, the user is signed out; a refusal shows the server's message.
 */
public class AccountSettingsActivity extends BaseActivity {

    NavigationBar nbAccountSettings;
    TextView tvLogoffInfo;

    /**
     * Opens this screen from the given context with a plain intent that carries no extras.
     */
    public static void startWebView(Context context) {
        context.startActivity(new Intent(context, AccountSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // The status bar is made translucent above, so the content would sit under it; padding the
        // root content view by the status bar height pushes it down. This also sets the left,
        // right and bottom padding to 0.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_account_settings);
    }

    @Override
    protected void findViews() {
        nbAccountSettings = findViewById(R.id.nb_account_settings);
        tvLogoffInfo = findViewById(R.id.tv_logoff_info);
    }

    @Override
    protected void setListener() {
        // Only the logoff row gets a listener, and the activity itself is passed as the listener,
        // so its clicks arrive in onClick below.
        findViewById(R.id.ll_logoff).setOnClickListener(this);
    }

    @Override
    protected void updateUI() {
        nbAccountSettings.setTitle("账号设置");
        // The conditions are requested on every updateUI call, and tvLogoffInfo is filled only
        // when the reply arrives.
        getLogoffInfo();
    }

    private void getLogoffInfo() {
        // Both Transformer steps run before bindToLifecycle, which ends the subscription with the
        // activity's lifecycle, so no callback reaches a finished screen.
        Api.sDefaultService.getLogoffInfo()
                .compose(Transformer.<LogoffInfoResponse>serverTransformer())
                .compose(Transformer.<LogoffInfoResponse>switchSchedulers())
                .compose(this.<LogoffInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<LogoffInfoResponse>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // On failure the condition text is left as it was, and only the server's
                        // message is shown.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(LogoffInfoResponse response) {
                        super.onNext(response);
                        showLogoffInfo(response);
                    }
                });
    }

    /** One line per rule: met or not, its title, then what it asks. */
    private void showLogoffInfo(LogoffInfoResponse response) {
        // With two rules, the first met, the text is this heading followed by a line starting "✓ "
        // and a line starting "✗ ", each as title：content. A null response or a null list leaves
        // only the heading.
        StringBuilder text = new StringBuilder("注销账号需满足以下条件：");
        if (response != null && response.getList() != null) {
            for (LogoffInfoResponse.LogoffItem item : response.getList()) {
                text.append("\n").append(item.isPass() ? "✓ " : "✗ ").append(item.getTitle())
                        .append("：").append(item.getContent());
            }
        }
        tvLogoffInfo.setText(text);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // The request is sent only after confirmation; the left button (取消) just closes the
        // dialog.
        if (v.getId() == R.id.ll_logoff) {
            DialogUtil.showAlertDialogNoCloseButton(getActivity(), "注销账号", "注销后账号将无法恢复，确定注销当前的账号？", true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftBtnClicked(XBAlertDialog dlg) {
                    dlg.dismiss();
                }

                @Override
                public void onRightBtnClicked(XBAlertDialog dlg) {
                    dlg.dismiss();
                    requestLogOff();
                }
            });
        }
    }

    private void requestLogOff() {
        // The loading dialog opened here is closed in both onError and onNext, so each outcome has
        // to keep its dismiss call.
        showLoadingDialog();
        Api.sDefaultService.requestLogOff()
                .compose(Transformer.<LogoffInfoResponse>serverTransformer())
                .compose(Transformer.<LogoffInfoResponse>switchSchedulers())
                .compose(this.<LogoffInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<LogoffInfoResponse>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(LogoffInfoResponse response) {
                        super.onNext(response);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "账号已注销");
                        // The sign-out happens only after the server accepts the request, and the
                        // toast is shown before it.
                        UserManager.ins().logout();
                    }
                });
    }
}
