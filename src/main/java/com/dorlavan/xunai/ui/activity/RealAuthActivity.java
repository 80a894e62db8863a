/*
 * Runs a real-name verification screen with two flows, and the server's reply picks which one
 * shows. One flow is a withdrawal form (name, ID number, phone, SMS code, Alipay account) sent in
 * a single request. The other is a certification form that opens the Alipay app and checks the
 * result when the user comes back. updateUI fetches the current status, and updateRealAuthView
 * either shows the right panel or closes the screen when every check already passes. Sending the
 * SMS code stores requestId, which the withdrawal submit needs. A picked avatar arrives over
 * EventBus, is uploaded, and its URL is kept in avatarUrl for the certification request.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.lzy.widget.CircleImageView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.RealAuthInfo;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.AlipayCertifyResultResponse;
import com.dorlavan.entity.response.AlipayCertifyUrlResponse;
import com.dorlavan.entity.response.RealAuthInfoResponse;
import com.dorlavan.entity.response.SendCodeData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GuardManager;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.VerifyButton;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RealAuthActivity extends BaseActivity {

    /**
     * Intent extra key for the entry type. A type of 1 makes a finished verification open
     * WithDrawalActivity before this screen closes.
     */
    public static final String KEY_TYPE = "type";

    /**
     * Puts the type into the intent so onCreate can read it. Any type other than 1 just closes the
     * screen once verification succeeds.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RealAuthActivity.class);
        starter.putExtra(KEY_TYPE, type);
        context.startActivity(starter);
    }

    NavigationBar nbRealAuth;

    CircleImageView civPhoto;

    TextView tvRealAuthTip;

    LinearLayout llNick;
    TextView tvNickTip;
    EditText etNick;
    View dvdNickName;

    LinearLayout llID;
    TextView tvIDTip;
    EditText etID;
    View dvdId;

    LinearLayout llPhone;
    TextView tvPhoneTip;
    EditText etPhone;
    View dvdPhone;

    LinearLayout llVerify;
    EditText etVerifyCode;

    VerifyButton btnVerify;

    View dvdVerifyCode;

    LinearLayout llAlipay;
    TextView tvAlipayTip;
    EditText etAlipay;
    View dvdAlipay;

    Button btnWithdrawal;

    View dvdEnd;

    LinearLayout llWithdraw;

    LinearLayout llCert;
    TextView tvAlipayAuthTip;
    TextView tvAvatarTip;

    EditText etCertNick;

    EditText etCertID;

    /**
     * 是否处于支付宝认证中
     */
    boolean isCertifying = false;

    /**
     * Latest real_info from the server, replaced on every status or submit reply. certifyAlipay
     * reads it to decide whether the name, ID and avatar inputs are required. It is null until the
     * first reply, and then the avatar check in certifyAlipay is skipped.
     */
    private RealAuthInfo realAuthInfo;

    /**
     * Read from the intent in onCreate, with a default of 0. Compared only against 1, in
     * checkAlipay and updateRealAuthView.
     */
    int type = 0;

    String phoneNum;
    String code;
    /**
     * Starts empty so the withdrawal submit is refused until one SMS send has succeeded. Each
     * later successful send overwrites it with the newest request id.
     */
    String requestId = "";
    String nickName;
    String idNumber;
    String alipayNumber;
    /**
     * Set only when an avatar upload succeeds, so it is null before that. It is passed unchanged
     * into the certification URL request.
     */
    String avatarUrl;


    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first, so the type is already set for every later step of setup and for any server
        // reply.
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View view = this.findViewById(android.R.id.content);
        // The status bar is made translucent, so the content root gets a top padding equal to the
        // status bar height to keep the layout from drawing under it.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registration lets onEventMainThread receive the picked image path. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after certifyAlipay has launched Alipay. Coming back to the screen then
        // triggers the result check. checkAlipay clears the flag only when a result arrives, so a
        // network error leaves it set and the next resume checks again.
        if (isCertifying) {
            checkAlipay();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_real_auth);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
        // Stores the trimmed phone number in phoneNum, which sendCode reads later. An empty number
        // stops here with a toast. Otherwise a guard token is fetched asynchronously and sendCode
        // runs from its callback.
        btnVerify.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                    return;
                }
                GuardManager.getInstance()
                        .getToken(getApplicationContext(), new GuardManager.onTokenCallBack() {
                            @Override
                            public void callback(String token) {
                                sendCode(token);
                            }
                        });
            }
        });
    }

    @Override
    protected void updateUI() {
        // Each UI refresh asks the server for the current verification status. The reply drives
        // updateRealAuthView.
        getRealAuth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_photo:
                pickImage();
                break;
            // Checks name, ID, phone, code and Alipay account in that order and stops at the first
            // empty one with its own toast. After that it still needs a requestId from an earlier
            // successful sendCode.
            case R.id.btnWithdrawal:
                nickName = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实姓名");
                    return;
                }
                idNumber = etID.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实身份证号");
                    return;
                }
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的手机号");
                    return;
                }
                code = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的验证码");
                    return;
                }
                alipayNumber = etAlipay.getText().toString().trim();
                if (TextUtils.isEmpty(alipayNumber)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您本人的支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(requestId)) {
                    ToastUtils.showLongToast(getActivity(), "请重新获取验证码");
                    return;
                }
                // Sends the user id, all five inputs and the stored requestId. On success the
                // cached account is marked real_auth 1 locally, and the reply goes through the
                // same updateRealAuthView used for the first load.
                Api.sDefaultService
                        .realAuth(HttpParams.getRealAuthParams(UserManager.ins().getUid(), nickName, idNumber, phoneNum, alipayNumber, requestId, code))
                        .compose(Transformer.<RealAuthInfoResponse>serverTransformer())
                        .compose(Transformer.<RealAuthInfoResponse>switchSchedulers())
                        .compose(this.<RealAuthInfoResponse>bindToLifecycle())
                        .subscribe(new RxSubscriber<RealAuthInfoResponse>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                // The loading dialog is closed here and in onNext, not in
                                // onCompleted, so both outcomes hide it.
                                dismissLoadingDialog();
                                ToastUtils.showLongToast(getActivity(), e.message);
                            }

                            @Override
                            public void onNext(RealAuthInfoResponse realAuthInfoResponse) {
                                super.onNext(realAuthInfoResponse);
                                dismissLoadingDialog();
                                UserManager.ins().getAccountInfo().setReal_auth(1);
                                updateRealAuthView(realAuthInfoResponse);
                            }
                        });
                break;
            case R.id.btnAlipay:
                certifyAlipay();
                break;
            case R.id.btnCheckAlipay:
                checkAlipay();
                break;
        }
    }

    /**
     * EventBus picks this method by its onEventMainThread name, so it runs on the main thread. A
     * null event or an empty save path is ignored. Otherwise the path starts the two-step avatar
     * upload.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event == null) return;
        if (!TextUtils.isEmpty(event.savePath)) {
            checkAndUploadCover(event.savePath);
        }
    }

    /**
     * Loads the status with no loading dialog. An error only shows its message and leaves the
     * current panels as they are.
     */
    private void getRealAuth() {
        Api.sDefaultService
                .getRealInfo()
                .compose(Transformer.<RealAuthInfoResponse>serverTransformer())
                .compose(Transformer.<RealAuthInfoResponse>switchSchedulers())
                .compose(this.<RealAuthInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthInfoResponse>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthInfoResponse realAuthResponse) {
                        super.onNext(realAuthResponse);
                        updateRealAuthView(realAuthResponse);
                    }
                });
    }

    private void sendCode(String token) {

        // Asks the server to send a code to the stored phoneNum, using the guard token fetched in
        // setListener.
        Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phoneNum, 3, token))
                .compose(Transformer.<SendCodeData>serverTransformer())
                .compose(Transformer.<SendCodeData>switchSchedulers())
                .compose(this.<SendCodeData>bindToLifecycle())
                .subscribe(new RxSubscriber<SendCodeData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(SendCodeData sendCodeData) {
                        super.onNext(sendCodeData);
                        // The returned request id is later sent together with the typed code. The
                        // button countdown starts only after a successful send, so a failed send
                        // can be retried right away.
                        requestId = sendCodeData.getRequest_id();
                        btnVerify.updateCounter();
                        ToastUtils.showLongToast(getActivity(), "发送成功");
                    }
                });
    }

    /**
     * Explains the Alipay certification steps in a one-button dialog that only closes itself.
     * updateRealAuthView uses it when the identity or photo certification is unfinished.
     */
    private void showAlipayDialog() {
        DialogUtil.showAlertWithOneButton(getActivity(),
                "支付宝实名认证"
                , "请填写本人真实信息和身份证号，并点击\"前往支付宝认证\"，如已完成认证请点击\"已完成认证\"，未认证用户将会被限制使用部分功能~"
                , "我知道了"
                , new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * Same one-button dialog, shown when identity and photo are certified but this device is not
     * yet trusted.
     */
    private void showTrustDeviceDialog() {
        DialogUtil.showAlertWithOneButton(getActivity(),
                "信任设备认证"
                , "该设备未信任，请点击\"前往支付宝认证\"，如已完成认证请点击\"已完成认证\"，未认证该设备将会被限制使用部分功能~"
                , "我知道了"
                , new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true);
    }


    /**
     * Starts Alipay certification. It first checks whether any installed app handles the Alipay
     * scheme, then validates the inputs, asks the server for a certification URL, and opens that
     * URL.
     */
    private void certifyAlipay() {
        String scheme = "alipays://platformapi/startApp";
        Uri uri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app that can handle the scheme, the user gets a two-button dialog. The right
        // button opens the Alipay mobile download page in a browser.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            DialogUtil.showAlertDialogNoCloseButton(getActivity(), "未安装支付宝", "请前往下载安装支付宝后，再进行实名认证", true, "取消", "立即安装", new XBAlertDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftBtnClicked(XBAlertDialog alertDialog) {
                    alertDialog.dismiss();
                }

                @Override
                public void onRightBtnClicked(XBAlertDialog alertDialog) {
                    alertDialog.dismiss();
                    final Uri uri = Uri.parse("http://mobile.alipay.com");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else {
            String cert_name = "";
            String cert_idcard = "";
            // When both certification statuses are 1, the name and ID go out as empty strings,
            // because updateRealAuthView has locked those fields and shows the stored values only
            // as hints.
            if (realAuthInfo != null && realAuthInfo.getCert_status() == 1 && realAuthInfo.getCert_photo_status() == 1) {
            } else {
                cert_name = etCertNick.getText().toString().trim();
                if (TextUtils.isEmpty(cert_name)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实姓名");
                    return;
                }
                cert_idcard = etCertID.getText().toString().trim();
                if (TextUtils.isEmpty(cert_idcard)) {
                    ToastUtils.showLongToast(getActivity(), "请输入您的真实身份证号");
                    return;
                }
            }
            // An avatar is required only when the status is known and the photo is not yet
            // certified. Example: photo status 0 with no upload stops here, and photo status 1
            // continues with avatarUrl still null.
            if (realAuthInfo != null
                    && realAuthInfo.getCert_photo_status() != 1
                    && TextUtils.isEmpty(avatarUrl)) {
                ToastUtils.showLongToast(getActivity(), "请上传头像");
                return;
            }

            Api.sDefaultService.getAlipayCertifyUrl(HttpParams.getAlipayCertifyUrlParams(cert_name, cert_idcard, avatarUrl))
                    .compose(Transformer.<AlipayCertifyUrlResponse>serverTransformer())
                    .compose(Transformer.<AlipayCertifyUrlResponse>switchSchedulers())
                    .compose(this.<AlipayCertifyUrlResponse>bindToLifecycle())
                    .subscribe(new RxSubscriber<AlipayCertifyUrlResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                            dismissLoadingDialog();
                            ToastUtils.showLongToast(getActivity(), e.message);
                        }

                        @Override
                        public void onNext(AlipayCertifyUrlResponse alipayCertifyUrlResponse) {
                            super.onNext(alipayCertifyUrlResponse);
                            // Set before Alipay is opened, so the onResume that follows the user's
                            // return checks the result.
                            isCertifying = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayCertifyUrlResponse.getAlipays_url()));
                            getActivity().startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Asks the server for the certification result. A pass of 1 counts as success: it opens the
     * withdrawal screen when type is 1 and then closes this screen. Any other value shows a
     * failure toast and leaves the form open for another try.
     */
    private void checkAlipay() {
        Api.sDefaultService.getAlipayCertifyResult()
                .compose(Transformer.<AlipayCertifyResultResponse>serverTransformer())
                .compose(Transformer.<AlipayCertifyResultResponse>switchSchedulers())
                .compose(this.<AlipayCertifyResultResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<AlipayCertifyResultResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AlipayCertifyResultResponse alipayCertifyResultResponse) {
                        super.onNext(alipayCertifyResultResponse);
                        isCertifying = false;
                        if (alipayCertifyResultResponse.getPass() == 1) {
                            ToastUtils.showLongToast(getActivity(), "认证成功");
                            if (type == 1) {
                                WithDrawalActivity.start(getActivity());
                            }
                            finish();
                        } else {
                            ToastUtils.showLongToast(getActivity(), "认证失败");
                        }
                    }
                });
    }

    /**
     * First step of the avatar upload. The server returns upload info holding both a target URL
     * for the file and the URL the file will have afterwards.
     */
    private void checkAndUploadCover(String photoPath) {
        //如果选择了上传图片，先申请上传
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new RxSubscriber<UploadData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    public void onNext(UploadData uploadData) {
                        super.onNext(uploadData);
                        // The dialog from onStart closes here. The upload then shows its own
                        // dialog through the manager's start and end callbacks. Missing upload
                        // info ends the flow without any message.
                        dismissLoadingDialog();
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            performUploadCover(uploadData.getUpload_info(), photoPath);
                        }
                    }
                });
    }

    private void performUploadCover(final UploadInfo uploadInfo, String photoPath) {
        // An empty path or a file that is not on disk ends the upload with no feedback.
        if (TextUtils.isEmpty(photoPath)) return;
        File photo = new File(photoPath);
        if (!photo.exists()) return;
        UploadFileManager fileManager = new UploadFileManager();
        fileManager.uploadFile(uploadInfo.getUpload_url(), photoPath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {

                // The avatar URL comes from the upload info received earlier, not from the upload
                // response. UI work is posted with runOnUiThread because the listener runs outside
                // the activity's own code.
                avatarUrl = uploadInfo.getFile_url();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getApplication(), "上传成功");
                        GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_sex_avatar_default, civPhoto);
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getApplication(), "上传失败，请重试");
                        // Reloads whatever avatarUrl held before the failure, or the default
                        // drawable when nothing was uploaded yet, so the image keeps matching the
                        // last successful upload.
                        GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_sex_avatar_default, civPhoto);
                    }
                });
            }

            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks for storage permission before opening the avatar picker. The chosen image comes back
     * through PickImageEvent rather than as a return value. Denying the permission only shows a
     * short toast.
     */
    private void pickImage() {
        requestPermissions(new PermissionListener() {
            @Override
            public void permissionGranted() {
                MediaPicker.instance().pickAvatar(RealAuthActivity.this);
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(RealAuthActivity.this.getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests external storage write permission with a rationale dialog and a denial message that
     * offers a button to open system settings. The listener receives the grant or deny result.
     */
    private void requestPermissions(PermissionListener permissionListener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        CheckPermission.from(this)
                .setPermissions(permission)
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频和图片进行实名认证，恋缘需要申请您的外部存储权限。"
                        + "允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启读写手机存储的权限，以正常选择相册中的视频和图片进行实名认证。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(permissionListener)
                .check();
    }

    /**
     * Example traces: alipay_cert 1 and status 1, with cert, photo and device all 1, closes the
     * screen and opens withdrawal first when type is 1. The same case with device 0 locks the name
     * and ID fields and shows the trust-device dialog. A cert or photo status other than 1 shows
     * the Alipay dialog. If any of the outer three conditions fails, the identify dialog appears
     * and the withdrawal panel is shown.
     */
    private void updateRealAuthView(RealAuthInfoResponse realAuthInfoResponse) {
        realAuthInfo = realAuthInfoResponse.getReal_info();
        if (realAuthInfoResponse.getAlipay_cert() == 1
                && realAuthInfo != null
                && realAuthInfo.getStatus() == 1) {

            if (realAuthInfo.getCert_status() == 1 && realAuthInfo.getCert_photo_status() == 1) {
                if (realAuthInfo.getDevice_cert() == 1) {
                    if (type == 1) {
                        WithDrawalActivity.start(getActivity());
                    }
                    finish();
                    return;
                }

                // Disabled fields keep the text empty and show the server's values as hints. That
                // is why certifyAlipay skips reading them in this state.
                etCertNick.setEnabled(false);
                etCertNick.setHint(realAuthInfo.getCert_name());

                etCertID.setEnabled(false);
                etCertID.setHint(realAuthInfo.getCert_idcard());

                tvAlipayAuthTip.setText("请务必本人进行支付宝认证，添加该设备为信任设备，才能使用APP完整功能！");
                tvAlipayAuthTip.setTextColor(Color.RED);

                showTrustDeviceDialog();
            } else {
                showAlipayDialog();
            }

            // INVISIBLE hides the photo picker and its tip but keeps their layout space, so the
            // rest of the form does not move.
            if (realAuthInfo.getCert_photo_status() == 1) {
                civPhoto.setVisibility(View.INVISIBLE);
                tvAvatarTip.setVisibility(View.INVISIBLE);
            } else {
                civPhoto.setVisibility(View.VISIBLE);
                tvAvatarTip.setVisibility(View.VISIBLE);
            }

            llWithdraw.setVisibility(View.GONE);
            llCert.setVisibility(View.VISIBLE);
        } else {
            // This branch shows the withdrawal panel but does not change the certification panel's
            // visibility.
            DialogUtil.showIdentifyDialog();
            llWithdraw.setVisibility(View.VISIBLE);
        }
    }
}
