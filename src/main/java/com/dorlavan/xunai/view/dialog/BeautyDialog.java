/*
 * Shows the beauty control panel as a full-width sheet at the bottom of the screen over a light
 * dim. It can be closed by an outside touch, by back, or by the panel's own cancel control. Panel
 * changes go to the controller returned by ZegoApiManager.getFaceunityController().
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.faceunity.BeautyControlView;
import com.faceunity.FURenderer;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.ZegoApiManager;

public class BeautyDialog extends CommonDialog {

    BeautyControlView beautyControlView;

    public BeautyDialog(Context context, final FURenderer mFURenderer) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_beauty);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        // Assigning flags replaces every window flag with FLAG_DIM_BEHIND alone. The setAttributes
        // call below applies these edits.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().getAttributes().dimAmount = 0.1f;
        getWindow().setAttributes(getWindow().getAttributes());

        // Must follow setContentView, because the binding looks the panel up in the window's
        // views. beautyControlView is null before this call.
        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        beautyControlView.setOnFUControlListener(ZegoApiManager.getFaceunityController());
        beautyControlView.setOnCancelBeautyControlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }
}
