/*
 * Shows a prompt with a title, an image, content, alert text and two buttons in CommonDialog's
 * default style, and it closes on an outside touch or back. Button taps go to an OnDialogListener
 * as onCancel or onRecharge. Without a listener, either button tap just dismisses.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class CheckWechatPayDialog extends CommonDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void onCancel(Dialog dialog);

        void onRecharge(Dialog dialog);
    }

    protected TextView txt_title;
    protected ImageView ivDialogImage;
    protected TextView txt_content;
    protected Button btn_cancel;
    protected Button btn_confirm;
    protected TextView txt_alert;
    /**
     * Null until setOnDialogListener. Whether it is set decides in onClick if taps are forwarded
     * or simply dismiss.
     */
    protected OnDialogListener mOnConfirmListener;

    public CheckWechatPayDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_check_wechat_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.tv_title);
        ivDialogImage = findViewById(R.id.ivDialogImage);
        txt_content = findViewById(R.id.txt_content);
        txt_alert = findViewById(R.id.tv_alert);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

    }

    public static CheckWechatPayDialog newInstance(Context context) {
        return new CheckWechatPayDialog(context);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.mOnConfirmListener = listener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        this.txt_title.setVisibility(View.GONE);
    }

    /**
     * Takes a drawable resource id for the image view.
     */
    public void setContentImage(int sourceId) {
        this.ivDialogImage.setImageResource(sourceId);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setAlert(String content) {
        txt_alert.setText(content);
    }

    public void setBtnText(String text) {
        btn_confirm.setText(text);
    }

    public void setRightBtnTextColor(int color) {
        // Applies the colour as given, without the -1 skip that the agreement dialogs use.
        btn_confirm.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a listener the dialog stays open after either button, so onCancel and onRecharge
        // must dismiss it themselves if they want it closed.
        if (this.mOnConfirmListener != null) {
            switch (id) {

                case R.id.btn_cancel:
                    this.mOnConfirmListener.onCancel(this);
                    break;
                case R.id.btn_confirm:
                    this.mOnConfirmListener.onRecharge(this);
                    break;
            }
        } else {
            // Reached for a tap on either button when no listener is set.
            this.dismiss();
        }
    }
}
