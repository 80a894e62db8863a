/*
 * Shows a cancelable recharge prompt with a title, an image, a text body and two buttons. The
 * caller fills it in through the setters after construction. Each button tap goes to an optional
 * OnDialogListener. The listener receives the dialog itself, so it decides whether to dismiss.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class RechargeDialog extends CommonDialog implements View.OnClickListener {
    protected TextView txt_title;

    protected ImageView ivDialogImage;

    protected TextView txt_content;

    /**
     * While this is null, a tap on either button only dismisses the dialog.
     */
    protected OnDialogListener mOnConfirmListener;

    protected Button btn_task;
    protected Button btn_confirm;
    protected View line_first;

    public RechargeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_recharge);
        // The dialog can be closed with back or by touching outside, without any listener
        // callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.tv_title);
        ivDialogImage = findViewById(R.id.ivDialogImage);
        txt_content = findViewById(R.id.txt_content);
        btn_task = findViewById(R.id.btn_task);
        btn_confirm = findViewById(R.id.btn_confirm);

        btn_task.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    public static RechargeDialog newInstance(Context context) {
        return new RechargeDialog(context);
    }

    /**
     * Replacing the listener affects only later taps. Passing null restores the dismiss-only
     * behaviour.
     */
    public void setOnDialogListener(OnDialogListener listener) {
        mOnConfirmListener = listener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }


    public void setContentImage(@DrawableRes int id) {
        ivDialogImage.setImageResource(id);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    /**
     * Changes only the confirm button. The task button keeps the text from the layout.
     */
    public void setBtnText(String sureStr) {
        btn_confirm.setText(sureStr);
    }

    public void setRightBtnTextColor(@ColorInt int color) {
        btn_confirm.setTextColor(color);
    }


    /**
     * With a listener set, the tap is routed by view id and the dialog stays open unless the
     * listener closes it. Without a listener, any registered tap dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mOnConfirmListener != null) {
            switch (id) {
                case R.id.btn_task:
                    mOnConfirmListener.onTask(this);
                    break;
                case R.id.btn_confirm:
                    mOnConfirmListener.onRecharge(this);
                    break;
            }
        } else {
            dismiss();
        }
    }

    /**
     * Both callbacks get the dialog, so the receiver can dismiss it or keep it open.
     */
    public interface OnDialogListener {
        void onTask(Dialog dialog);

        void onRecharge(Dialog dialog);
    }

}
