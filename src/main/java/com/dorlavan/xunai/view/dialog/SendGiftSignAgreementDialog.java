/*
 * Shows a scrollable gift-giving pledge that embeds the current user's uid, with left, right and
 * close controls. The right button sends a sign request to the server once at a time. On success
 * it notifies the listener through onAgreement. Left notifies onCancel without closing, and close
 * only dismisses. Setters adjust the title, the content, the buttons and the window type, and they
 * work on the views found in the constructor.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.UserManager;

public class SendGiftSignAgreementDialog extends CommonDialog {
    protected TextView tv_dialog_title;

    protected ImageView iv_dialog_close;

    protected TextView tv_dialog_content;

    protected Button btn_dialog_left;
    protected Button btn_dialog_right;

    protected OnDialogBtnClickListener mOnClickListener;
    /**
     * True while a sign request is in flight. It blocks a second request from repeated taps on the
     * right button.
     */
    private boolean loading = false;

    public SendGiftSignAgreementDialog(Context context) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_send_gift_sign_agreement);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        btn_dialog_left = findViewById(R.id.btn_dialog_left);
        btn_dialog_right = findViewById(R.id.btn_dialog_right);

        // Lets a long pledge scroll inside its text view instead of being cut off.
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_dialog_content.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);

        // The uid is read once here, so the pledge text names whoever was signed in when the
        // dialog was built.
        int uid = UserManager.ins().getUid();

        tv_dialog_content.setText("        本人（uid：" + uid + "）承诺打赏平台所有用户的礼物均为本人自愿赠予，一切打赏行为均不涉及约炮、裸聊等违法交易行为，也不涉及脱离平台消费、色情引诱和约会见面等诱导消费行为。 平台已告知本人绿色健康合法交友。如违反上述承诺，一切后果由本人自行承担。");
    }

    public SendGiftSignAgreementDialog(Context context, Boolean flag) {
        this(context);
    }

    public void hideTitle() {
        tv_dialog_title.setVisibility(View.GONE);
    }

    /**
     * An empty or null title hides the title view instead of showing blank space.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes are in dp. Zero or negative values are ignored and the layout size stays.
     */
    public void setTitleSize(float size) {
        if (tv_dialog_title != null && size > 0) {
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setContentGravity(int gravity) {
        if (tv_dialog_content != null) {
            tv_dialog_content.setGravity(gravity);
        }
    }

    /**
     * Picks the window type by API level: TYPE_APPLICATION_OVERLAY from 26, TYPE_TOAST on 19 to 24,
     * TYPE_SYSTEM_ALERT otherwise, which needs the overlay permission. The type must be set before
     * show() adds the window.
     */
    public void setWindowType() {
        int type;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        this.getWindow().setType(type);

    }

    /**
     * Replaces the whole pledge text, including the uid inserted by the constructor.
     */
    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    public void setContentSize(float size) {
        if (tv_dialog_content != null && size > 0) {
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setLeftBtnText(String cancelStr) {
        btn_dialog_left.setText(cancelStr);
    }

    public void setRightBtnText(String sureStr) {
        btn_dialog_right.setText(sureStr);
    }

    public void setLeftBtnTextColor(@ColorInt int color) {
        // -1 means keep the layout colour. Because -1 is also opaque white as an int colour, white
        // cannot be applied through this setter.
        if (color != -1) {
            btn_dialog_left.setTextColor(color);
        }
    }

    public void setRightBtnTextColor(@ColorInt int color) {
        if (color != -1) {
            btn_dialog_right.setTextColor(color);
        }
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        mOnClickListener = listener;
    }

    public void isShowCloseButton(boolean isShow) {
        if (isShow) {
            iv_dialog_close.setVisibility(View.VISIBLE);
        } else {
            iv_dialog_close.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on the content text fall through here with no effect. The right button signs rather
     * than notifying directly, so onAgreement fires only after the server accepts.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_dialog_left:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel(this);
                }
                break;
            case R.id.btn_dialog_right:
                signSendGift();
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
        }
    }

    private void signSendGift() {
        // Returning early while a request is pending means extra taps send nothing and show
        // nothing.
        if (loading) {
            return;
        }
        loading = true;
        Api.sDefaultService.signSendGift()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        // Shows the server's message and clears loading, so the user can tap again
                        // to retry.
                        ToastUtils.showLongToast(SendGiftSignAgreementDialog.this.getContext(), e.message);
                        loading = false;
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        // On success the dialog stays open, and the listener's onAgreement decides
                        // whether to dismiss it.
                        ToastUtils.showLongToast(SendGiftSignAgreementDialog.this.getContext(), "同意成功，可以继续送礼了");
                        if(mOnClickListener!=null) {
                            mOnClickListener.onAgreement(SendGiftSignAgreementDialog.this);
                        }
                        // Cleared after the listener runs, so a tap made during the callback is
                        // still ignored.
                        loading = false;
                    }
                });
    }

    public interface OnDialogBtnClickListener {
        void onCancel(SendGiftSignAgreementDialog dialog);
        void onAgreement(SendGiftSignAgreementDialog dialog);
    }

}
