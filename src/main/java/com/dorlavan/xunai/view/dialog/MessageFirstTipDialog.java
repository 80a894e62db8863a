/*
 * Tip dialog whose single dismiss text routes its click to this dialog's onClick, which runs the
 * optional caller listener and then closes. The back key can cancel it, but a tap outside does
 * not.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlavan.xunai.R;

public class MessageFirstTipDialog extends CommonDialog {
    TextView tvDismiss;
    View.OnClickListener listener;

    public MessageFirstTipDialog(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.dialog_messge_first_tip);
        tvDismiss = findViewById(R.id.tv_dismiss);
        tvDismiss.setOnClickListener(this);

        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        // The base handling runs first. Only the dismiss id then calls the listener, before
        // dismiss, with the clicked view.
        super.onClick(v);
        if (v.getId() == R.id.tv_dismiss) {
            if (listener != null){
                listener.onClick(v);
            }

            dismiss();
        }

    }
}
