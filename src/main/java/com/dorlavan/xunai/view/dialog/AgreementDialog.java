/*
 * Shows a scrollable agreement text with a title, two links and two buttons, and passes each tap
 * to an OnDialogBtnClickListener instead of acting on it itself. The constructor inflates the
 * layout, makes this dialog the click handler of every view, and routes the back key to the
 * listener's cancel path through CommonDialog's touch-type callback. Callers set texts, sizes and
 * colours through the setters and then set the listener. Until a listener is set, button and link
 * taps do nothing, but the close icon dismisses whether or not a listener is set.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class AgreementDialog extends CommonDialog {

    protected TextView tv_dialog_title;
    protected TextView tv_dialog_content;
    protected TextView tv_dialog_user,tv_dialog_privacy;
    protected Button btn_dialog_left;
    protected Button btn_dialog_right;
    protected ImageView iv_dialog_close;
    /**
     * Null until setOnBtnClickListener. Every call to it in this class checks it first, yet the
     * back key still closes the dialog through CommonDialog.
     */
    protected OnDialogBtnClickListener mOnClickListener;

    /**
     * None of these callbacks is followed by a dismiss here, so an implementation that wants the
     * dialog closed must dismiss the passed dialog itself.
     */
    public interface OnDialogBtnClickListener {
        void onCancel(AgreementDialog dialog);

        void onAgreement(AgreementDialog dialog);

        void onUserCheck(AgreementDialog dialog);

        void onPrivacyCheck(AgreementDialog dialog);

    }


    public AgreementDialog(Context context) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_agreement);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_dialog_user = findViewById(R.id.tv_dialog_user);
        tv_dialog_privacy = findViewById(R.id.tv_dialog_privacy);
        btn_dialog_left = findViewById(R.id.btn_dialog_left);
        btn_dialog_right = findViewById(R.id.btn_dialog_right);
        // Lets long agreement text scroll inside its view. Taps on the content also reach onClick,
        // where they fall to the default branch and do nothing.
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_dialog_content.setOnClickListener(this);
        tv_dialog_user.setOnClickListener(this);
        tv_dialog_privacy.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);
        // Turns off CommonDialog's close-on-outside-touch. Outside touches are still reported as
        // OUT_DISMISS, which the handler below ignores.
        setCanceledOnTouchOutside(false);
        // The back key closes it through the listener's cancel path, as the left button does.
        setIKDialogOnTouchType(new IKDialogOnTouchType() {
            @Override
            public void onTouchType(int type) {
                if (type == BACK_DISMISS && mOnClickListener != null) {
                    mOnClickListener.onCancel(AgreementDialog.this);
                }
            }
        });
    }

    /**
     * The Boolean is ignored and the same dialog is built.
     */
    public AgreementDialog(Context context, Boolean b) {
        this(context);
    }


    public void hideTitle() {
        tv_dialog_title.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // Null or empty hides the title. Nothing here makes it visible again, so a later non-empty
        // title changes text that stays gone.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(float value) {
        // Non-positive sizes are skipped. The unit is dip, so the size does not follow the system
        // font scale.
        if (this.tv_dialog_title != null && value > 0f) {
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
        }
    }

    public void setContentGravity(int gravity) {
        if (this.tv_dialog_content != null) {
            this.tv_dialog_content.setGravity(gravity);
        }
    }

    /**
     * Uses TYPE_TOAST on API 19 to 24, TYPE_PHONE below 19 or on 25, and
     * TYPE_APPLICATION_OVERLAY from 26.
     */
    public void setWindowType() {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // The overlay and phone types need the draw-over-other-apps permission.
        getWindow().setType(type);
    }

    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    public void setContentSize(float value) {
        if (this.tv_dialog_content != null && value > 0f) {
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
        }
    }

    public void setLeftBtnText(String text) {
        btn_dialog_left.setText(text);
    }

    public void setRightBtnText(String text) {
        btn_dialog_right.setText(text);
    }

    public void setLeftBtnTextColor(int color) {
        // -1 keeps the layout colour. Opaque white 0xFFFFFFFF is also -1 as an int, so white
        // cannot be set here.
        if (color != -1) {
            btn_dialog_left.setTextColor(color);
        }
    }

    public void setRightBtnTextColor(int color) {
        if (color != -1) {
            btn_dialog_right.setTextColor(color);
        }
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.mOnClickListener = listener;
    }


    public void isShowCloseButton(boolean is){
        if (is){
            iv_dialog_close.setVisibility(View.VISIBLE);
        }else {
            iv_dialog_close.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
        // Left means decline and right means agree, and neither dismisses. The close icon
        // dismisses without telling the listener.
        switch (v.getId()) {
            case R.id.btn_dialog_left:
                if (this.mOnClickListener != null) {
                    this.mOnClickListener.onCancel(this);
                }
                break;
            case R.id.btn_dialog_right:
                if (this.mOnClickListener != null) {
                    this.mOnClickListener.onAgreement(this);
                }
                break;
                case R.id.tv_dialog_user:
                if (this.mOnClickListener != null) {
                    this.mOnClickListener.onUserCheck(this);
                }
                    break;
            case R.id.tv_dialog_privacy:
                if (this.mOnClickListener != null) {
                    this.mOnClickListener.onPrivacyCheck(this);
                }
                break;
            case R.id.iv_dialog_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
