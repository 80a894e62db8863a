/*
 * Shows a single-button tip dialog built from the dialog_tip_onebutton layout. Setters fill in the
 * title, the content and the button text. The dialog can be cancelled with the back key or by
 * touching outside it. A tap on the confirm button either goes to an OnConfirmListener or, when
 * none is set, closes the dialog.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class XBDialogOneButton extends CommonDialog implements View.OnClickListener{
    protected TextView txt_title;
    protected TextView txt_content;
    protected Button btn_confirm;
    protected XBDialogOneButton.OnConfirmListener mOnConfirmListener;

    public XBDialogOneButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        // Both settings make the dialog closable without the button, so the confirm callback does
        // not fire every time the dialog goes away.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.tv_title);
        txt_content = findViewById(R.id.txt_content);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    public static XBDialogOneButton newInstance(Context context){
        return new XBDialogOneButton(context);
    }

    /**
     * @param mOnConfirmListener 事件监听
     */
    public void setOnConfirmListener(XBDialogOneButton.OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        txt_content.setText(content);
    }

    /**
     * 设置按钮文字
     *
     * @param text 文字
     */
    public void setBtnText(String text) {
        btn_confirm.setText(text);
    }

    /**
     * 设置按钮文字颜色
     *
     * @param color
     */
    public void setRightBtnTextColor(int color) {
        // Unlike the alert dialog's color setters, any int is applied here, including -1.
        btn_confirm.setTextColor(color);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认按钮：有监听则回调，否则关闭对话框
            case R.id.btn_confirm:
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Once set, this listener replaces the default dismiss, so onConfirm must call dismiss on the
     * given Dialog if the dialog should close.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
