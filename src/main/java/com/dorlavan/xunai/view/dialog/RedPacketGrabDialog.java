/*
 * Shows the result of grabbing a red packet. It displays the grabbed point amount, the sender's
 * avatar and the sender's name from the packet and record passed in at construction. Close and
 * detail taps go to an optional listener. Only close also dismisses the dialog.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.xunai.R;

public class  RedPacketGrabDialog extends CommonDialog  {
    private TextView tvCoin;
    private CircleImageView civAvatar;
    private TextView tvNick;
    private ImageView ivClose;
    private LinearLayout llDetal;
    private OnDialogBtnClickListener mListener;

    private RedPacketData mData;
    private RedPacketRecordData mRecord;


    /**
     * Both data and record are used right away, so neither may be null.
     */
    public RedPacketGrabDialog(Context context, RedPacketData data, RedPacketRecordData record, OnDialogBtnClickListener listener) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_redpacket_grab);
        mData = data;
        mRecord = record;
        mListener = listener;

        tvCoin = findViewById(R.id.tv_coin);
        civAvatar = findViewById(R.id.civ_avatar);
        civAvatar.setBorderWidth(2);
        civAvatar.setBorderColor(Color.WHITE);
        tvNick = findViewById(R.id.tv_nick);
        ivClose = findViewById(R.id.iv_close);
        llDetal = findViewById(R.id.ll_detal);


        // Appending an empty string turns the point value into text, so setText does not treat it
        // as a resource id.
        tvCoin.setText(record.getPoint()+ "");
        // The avatar is loaded only when user info exists and the portrait is non-empty. Otherwise
        // the view keeps whatever the layout gives it.
        if(data.getUser_info() != null && ! TextUtils.isEmpty(data.getUser_info().getPortrait())){
            GlideImageLoader.loadImage(data.getUser_info().getPortrait(), 0, civAvatar);
        }

        String userInfo = String.valueOf(mData.getUid());
        // Falls back to the sender's uid when there is no user info or no nickname. For example,
        // uid 42 without a nickname shows "来自42".
        String nick = "来自" + ((mData.getUser_info() == null || TextUtils.isEmpty(mData.getUser_info().getNick())) ? userInfo : mData.getUser_info().getNick());
        tvNick.setText(nick);

        llDetal.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    public interface OnDialogBtnClickListener {
         void onCancel(RedPacketGrabDialog dialog);
         void onClickDetail(RedPacketGrabDialog dialog);

    }

    /**
     * Close notifies the listener, if any, and then always dismisses. Detail only notifies, so the
     * dialog stays open unless the listener closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                if(mListener != null) {
                    mListener.onCancel(this);
                }
                dismiss();
                break;
            case R.id.ll_detal:
                if(mListener != null) {
                    mListener.onClickDetail(this);
                }
                break;
        }
    }
}
