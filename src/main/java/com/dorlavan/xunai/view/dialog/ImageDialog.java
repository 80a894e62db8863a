/*
 * Shows a dialog with a title, an image, a text body and one confirm button, set through the
 * setters below. A tap on confirm is passed to the `OnDialogListener` if one is set, and otherwise
 * closes the dialog. A tap outside or the back key also closes it.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class ImageDialog extends CommonDialog  implements View.OnClickListener {
    protected ImageView ivDialogImage;
    protected Button btn_confirm;
    protected TextView txt_title;
    protected TextView txt_content;
    protected View line_first;
    protected OnDialogListener mOnConfirmListener;

    public static RechargeDialog newInstance(Context context) {
        return new RechargeDialog(context);

    }

    /**
     * `setContentView` must come before the `findViewById` calls, since they search that layout.
     */
    public ImageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_image_one_button);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        txt_title = findViewById(R.id.tv_title);
        ivDialogImage = findViewById(R.id.ivDialogImage);
        txt_content =  findViewById(R.id.txt_content);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnConfirmListener = onDialogListener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    public void setContentImage(int resId) {
        ivDialogImage.setImageResource(resId);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setBtnText(String confirm) {
        btn_confirm.setText(confirm);
    }

    public void setRightBtnTextColor(int color) {
        this.btn_confirm.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When a listener is set, the dialog is not dismissed here; `onConfirm` gets the dialog
        // and must close it itself.
        if (id == R.id.btn_confirm) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnDialogListener {
        void onConfirm(Dialog dialog);
    }
}
