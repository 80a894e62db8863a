/*
 * Bottom-anchored, full-width dialog for one AnchorEntity that offers a video or voice date, a
 * greeting and a contact-details row. The constructor sets the layout and window, binds views
 * through ButterKnife, then fills in the balance and prices. The caller may later call
 * setContactInfo to choose which contact row shows. onClick forwards each tap to the optional
 * IOnClickDateListener. The video, voice and greet taps close the dialog, while the two
 * contact-row taps leave it open.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.ContactInfoData;
import com.dorlavan.entity.StarInfo;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;

public class MessageDateDialog extends CommonDialog {
    RelativeLayout llDateVoice;
    LinearLayout llDateVideo;
    TextView tvCoin;
    TextView tvVoicePrice;
    TextView tvVideoPrice;
    LinearLayout llCheckWechatPay;
    LinearLayout llCheckWechat;
    TextView tvCheckWechat;
    TextView tvCheckWechatPay;
    LinearLayout llGreet;
    /**
     * Optional callback, so every use in onClick checks it for null first; a click with no
     * listener set still runs the dismiss logic.
     */
    IOnClickDateListener onClickDateListener;
    private AnchorEntity mAnchorEntity;

    public void setOnClickDateListener(IOnClickDateListener onClickDateListener) {
        this.onClickDateListener = onClickDateListener;
    }

    public MessageDateDialog(Context context, AnchorEntity entity) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_date);
        this.mAnchorEntity = entity;
        // Width and height are set on the live window attributes and then written back with
        // setAttributes, so the panel spans the screen and hugs its content at the bottom edge.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        // fields are bound by MessageDateDialog_ViewBinding
        ButterKnife.bind(this);
        // Runs only after bind, because tvCoin and the other fields stay null until ButterKnife
        // assigns them.
        updateAccountInfo();
        // A current user who is an anchor, viewing a non-anchor entity, gets the greet row and a
        // fixed label in place of both prices; every other pairing hides greet and shows prices.
        if (UserManager.ins().getUserEntity().isAnchor()
                && !entity.isAnchor()) {
            llGreet.setVisibility(View.VISIBLE);
            tvVoicePrice.setText("免费回拨");
            tvVideoPrice.setText("免费回拨");
        } else {
            llGreet.setVisibility(View.GONE);
            StarInfo starInfo = mAnchorEntity.getStar_info();
            // When star info is missing, the price views keep whatever text the layout gives them.
            if (starInfo != null) {
                tvVoicePrice.setText(starInfo.getAudio_price() + "钻/每分");
                tvVideoPrice.setText(starInfo.getPrice() + "钻/每分");
            }
        }
    }


    /**
     * Public so the caller can refresh the balance after it changes; it does nothing while account
     * info is null.
     */
    public void updateAccountInfo() {
        if (UserManager.ins().getAccountInfo() != null)
            tvCoin.setText("(余额" + UserManager.ins().getAccountInfo().getCoin() + "钻)");
    }

    /**
     * Null hides both rows with GONE so they take no space. Otherwise one row is VISIBLE and the
     * other INVISIBLE, so the space stays reserved. For example, enable == 1 shows the contact id,
     * and any other value, such as 0, shows the pay row with its price.
     */
    public void setContactInfo(ContactInfoData contactInfo) {
        if (contactInfo == null) {
            llCheckWechat.setVisibility(View.GONE);
            llCheckWechatPay.setVisibility(View.GONE);
            return;
        }

        //是否开通可直接查看微信号
        if (contactInfo.getEnable() == 1) {
            llCheckWechat.setVisibility(View.VISIBLE);
            llCheckWechatPay.setVisibility(View.INVISIBLE);
            tvCheckWechat.setText("微信号" + contactInfo.getWechat());
        } else {
            llCheckWechat.setVisibility(View.INVISIBLE);
            llCheckWechatPay.setVisibility(View.VISIBLE);
            tvCheckWechatPay.setText("查看微信(" + contactInfo.getWechat_price() + "钻)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type 1 is passed for video and 2 for voice.
            case R.id.llDateVideo://视频邀约
                dismiss();
                if (onClickDateListener != null) {
                    onClickDateListener.onClickDate(1, mAnchorEntity);
                }
                break;
            case R.id.llDateVoice://语音邀约
                if (onClickDateListener != null) {
                    onClickDateListener.onClickDate(2, mAnchorEntity);
                }
                break;
            case R.id.ll_check_wechat:
                if (onClickDateListener != null) {
                    onClickDateListener.onClickCheckWechat();
                }
                // Return skips the closing dismiss, so the dialog stays open after a contact-row
                // tap.
                return;
            case R.id.ll_check_wechat_pay:
                if (onClickDateListener != null) {
                    onClickDateListener.onClickCheckWechatPay();
                }
                return;
            case R.id.ll_greet:
                if (onClickDateListener != null) {
                    onClickDateListener.onClickGreet();
                }
                break;

        }
        // Reached by the video, voice and greet cases and by any unmatched id, so the dialog
        // closes after the listener call.
        dismiss();

    }

    public interface IOnClickDateListener {
        void onClickDate(int type, AnchorEntity entity);

        void onClickCheckWechat();

        void onClickCheckWechatPay();

        void onClickGreet();
    }
}
