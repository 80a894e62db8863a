/*
 * Shows a full-window prompt for choosing how a song is ordered, with a network-loaded background.
 * Unlike the coupon dialog, it never dismisses itself: every handled tap only reports to
 * IKTVOrderSongTypeDialogListener, which must close the dialog. The type code is 0 for tv_single
 * and 1 for tv_chorus.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

/**
 * 点歌类型提示弹窗
 */
public class KTVOrderSongTypeDialog extends CommonDialog implements View.OnClickListener {
    private Context mContext;
    private IKTVOrderSongTypeDialogListener mListener;

    public KTVOrderSongTypeDialog(Context context, IKTVOrderSongTypeDialogListener iKTVOrderSongTypeDialogListener) {
        super(context, R.style.GiftDialog);

        mContext = context;
        mListener = iKTVOrderSongTypeDialogListener;

        setContentView(R.layout.dialog_order_song_type);
        // Binding must come before the image load, which needs the injected ivBg.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0; // 顶端距离0
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        GlideImageLoader.loadImage(ThumbnailUtil.originImage("http://image.example/image/app/order_song_type_bg.png"), 0, ivBg);
    }

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * These fields are injected along with their click bindings; onClick itself reads only the
     * view ids.
     */
    @BindView(R.id.tv_single)
    TextView tvSingle;

    @BindView(R.id.tv_chorus)
    TextView tvChorus;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports a cancel but leaves the dialog showing.
            case R.id.rl_bg:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.tv_single:
                if (mListener != null) {
                    // The listener receives 0 here and 1 for tv_chorus; any caller must handle
                    // these same two codes.
                    mListener.onClick(0);
                }
                break;
            case R.id.tv_chorus:
                if (mListener != null) {
                    mListener.onClick(1);
                }
                break;
            default:
                break;
        }
    }

    public interface IKTVOrderSongTypeDialogListener {

        void onClick(int type);

        void onCancel();
    }
}
