/*
 * Centered full-screen alert that shows a caller-supplied title over a remotely loaded background
 * image and reports the user's choice through OnDialogClickListener. ButterKnife.bind attaches the
 * click handling, routing the mask, close and action views to onClick.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.xunai.R;

public class VipAlertDialog extends CommonDialog implements View.OnClickListener {

    public interface OnDialogClickListener{
        void onDismiss();
        void onVip();
    }

    private ImageView ivBg;
    private TextView tvTitle;
    private Context context;
    private String title;
    private OnDialogClickListener listener;

    public VipAlertDialog(Context context, String title, OnDialogClickListener listener) {
        super(context, R.style.GiftDialog);
        this.context = context;
        this.title = title;
        this.listener = listener;
        setContentView(R.layout.dialog_vip_alert);
        ButterKnife.bind(this);
        setCancelable(true);
        // Back-key cancel is allowed but does not pass through onClick, so onDismiss is not
        // reported in that case.
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        ivBg = findViewById(R.id.iv_bg);
        // The background is fetched from a fixed remote address.
        GlideImageLoader.loadImage("http://images.example/image/icon/vip_alert_view_bg.png", 0, ivBg);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vMaskTop:
            // Mask and close taps report onDismiss and close the dialog only while it is showing;
            // the action button reports onVip and always dismisses.
            case R.id.ll_close:
                if(isShowing()){
                    if(listener != null){
                        listener.onDismiss();
                    }
                    dismiss();
                }
                break;
            case R.id.tv_button:
                if(listener != null){
                    listener.onVip();
                }
                dismiss();
                break;
        }
    }
}
