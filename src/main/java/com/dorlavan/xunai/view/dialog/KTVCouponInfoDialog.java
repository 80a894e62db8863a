/*
 * Shows a full-window coupon hint with a background image loaded from the network. Tapping rl_bg
 * or tv_button closes the dialog first and then tells the listener to cancel or to send a gift.
 * The ivBg field is injected by the generated binding during the constructor.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

/**
 * 优惠券使用提示弹窗
 */
public class KTVCouponInfoDialog extends CommonDialog implements View.OnClickListener {
    private Context mContext;
    private IKTVCouponInfoDialogListener mListener;

    public KTVCouponInfoDialog(Context context, IKTVCouponInfoDialogListener iKTVCouponInfoDialogListener) {
        super(context, R.style.GiftDialog);

        mContext = context;
        mListener = iKTVCouponInfoDialogListener;

        setContentView(R.layout.dialog_coupon_info);
        // Must run before the image load below, because ivBg is only set by this binding.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0; // 顶端距离0
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        // The placeholder id is 0, so nothing is shown in ivBg until the image loads.
        GlideImageLoader.loadImage(ThumbnailUtil.originImage("http://image.example/image/app/order_song_info_bg.png"), 0, ivBg);
    }

    /**
     * Declared after the constructor, but still assigned inside it by ButterKnife.bind.
     */
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bg:
                // The dialog closes before the callback runs, so a listener that opens another
                // dialog does not stack it under this one.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.tv_button:
                dismiss();
                if (mListener != null) {
                    mListener.onSendGift();
                }
                break;
            default:
                break;
        }
    }

    public interface IKTVCouponInfoDialogListener {

        void onSendGift();

        void onCancel();
    }
}
