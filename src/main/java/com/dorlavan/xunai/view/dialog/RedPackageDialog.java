/*
 * Shows a cancelable red-packet image. A tap on the image logs an analytics event, opens the
 * recharge screen and closes the dialog.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.RechargeActivity;

public class RedPackageDialog extends CommonDialog {

    ImageView ivRedPackage;

    public RedPackageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_red_package);
        ivRedPackage = findViewById(R.id.ivRedPackage);
        ivRedPackage.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first for every click, and the id check below adds the recharge
        // path.
        super.onClick(view);
        if (view.getId() == R.id.ivRedPackage) {
            UmengManager.onEvent(getContext(), "PressRedPacketRecharge");//点击红包跳转充值
            // The recharge screen is started before dismiss(), so the dialog's context is still in
            // use when the launch happens.
            RechargeActivity.start(getContext());
            dismiss();
        }
    }
}
