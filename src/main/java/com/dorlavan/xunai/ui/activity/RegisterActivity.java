/*
 * Registration screen where a user enters a nickname and picks a gender, then submits both to the
 * server as a profile update. Gender taps and the register button reach onClick through
 * RegisterActivity_ViewBinding, which also fills the view fields. register checks the input and
 * sends the request through the shared Api service. On success it stores the returned user entity
 * and restarts the app at MainActivity on a fresh task. The sex field is shared state: 0 means no
 * gender chosen yet, and it controls both the one-time warning dialog and whether submission is
 * allowed.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

import java.util.Map;

public class RegisterActivity extends BaseActivity  {

    /**
     * Left package-private so RegisterActivity_ViewBinding can assign it; it is null again after
     * unbind.
     */
    EditText etNick;

    TextView tvSexMale;

    TextView tvSexFemale;

    Button btnRegister;

    /**
     * Stays 0 until a gender is tapped; register refuses to submit while it is 0.
     */
    private int sex = 0;//1:男，2:女
    private String nickName;

    @Override
    protected boolean needAssistActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Top padding equal to the status bar height keeps the content from drawing under the
        // translucent status bar set above.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSexMale:
                onClickSex(true);
                break;
            case R.id.tvSexFemale:
                onClickSex(false);
                break;
            case R.id.btnRegister:
                // The analytics event is logged on every tap, even when the checks in register
                // then stop the submission.
                UmengManager.onEvent(getActivity(), "RegisterApp");
                register();
                break;
        }
    }

    private void onClickSex(boolean isMale) {
        // The alert appears only on the first pick, while sex is still 0; later taps switch the
        // choice without it.
        if (sex == 0) {
            DialogUtil.showAlertWithOneButton(getActivity(), "性别一旦选定，将无法修改", "确定", new XBDialogOneButton.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }
            }, true);
        }
        // Example: tapping female sets sex to 2 and moves the checked icon into tvSexFemale's
        // right-side drawable slot.
        sex = isMale ? 1 : 2;
        if (isMale) {
            tvSexMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_male_check, 0);
            tvSexFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_uncheck, 0);
        } else {
            tvSexMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_uncheck, 0);
            tvSexFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_female_check, 0);
        }
    }

    private void register() {
        // Trimmed so a nickname made only of spaces counts as empty.
        nickName = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showLongToast(getActivity(), "请填写昵称");
            return;
        }
        if (sex == 0) {
            ToastUtils.showLongToast(getActivity(), "请选择性别");
            return;
        }

        // The request carries the uid that UserManager currently holds.
        Map<String, Object> map = HttpParams.getRegisterParams(nickName, sex, UserManager.ins().getUid());
        // bindToLifecycle ties the subscription to this activity's lifecycle, so callbacks stop
        // once the activity is destroyed.
        Api.sDefaultService.updateUserInfo(map)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<AnchorEntity>bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is dismissed in onError or onNext, not in
                        // onCompleted.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AnchorEntity baseEntity) {
                        super.onNext(baseEntity);
                        dismissLoadingDialog();

                        // The session fields tls_usersig, phone and login_token are copied from
                        // the stored user onto the response before it is saved, so the saved
                        // entity keeps the locally held values.
                        baseEntity.setTls_usersig(UserManager.ins().getUserEntity().getTls_usersig());
                        baseEntity.setPhone(UserManager.ins().getUserEntity().getPhone());
                        baseEntity.setLogin_token(UserManager.ins().getUserEntity().getLogin_token());
                        UserManager.ins();
                        UserManager.saveUserEntityToLocal(baseEntity);

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so
                        // Back from MainActivity cannot return to registration.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
