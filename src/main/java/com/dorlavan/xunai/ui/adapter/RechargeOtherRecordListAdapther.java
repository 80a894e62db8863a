/*
 * Recycler adapter for recharge records between the logged-in user and another person. Each row
 * shows the record's time, the other person's avatar and nick, and a sentence with the amount in a
 * highlight colour. Which side counts as "the other person", and which wording is used, depend on
 * whether the record's uid is the current user. Row taps go to the base class's item listener with
 * the record.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RechargeOtherRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.RechargeOtherRecordFragment;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class RechargeOtherRecordListAdapther extends BaseRecyclerAdapter<RechargeOtherRecordData> {

    private RechargeOtherRecordFragment mFragment;

    public RechargeOtherRecordListAdapther(RechargeOtherRecordFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_other_record, parent, false);
        final IViewHolder viewHolder = new RecordViewHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position is rejected so that data.get is not called with it.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RechargeOtherRecordData data = RechargeOtherRecordListAdapther.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;

        RechargeOtherRecordData data = this.data.get(position);

        // create_time is shown exactly as the record supplies it.
        recordViewHolder.tvTime.setText(data.getCreate_time());

        AnchorEntity anchor;
        // When the current user made the record, the row shows the receiver and the money.
        // Otherwise it shows the sender and the diamond count.
        if (UserManager.ins().getUid() == data.getUid()) {
            anchor = data.getTarget_user_info();

            // money is divided by 100 and labeled in yuan. For example, 500 gives "5元".
            String coin = data.getMoney() / 100 + "元";

            SpannableString spannableString = new SpannableString("收到您的" + coin + "钻石");

            int coinLength = coin.length();
            // The span starts after the 4-character prefix "收到您的" and covers only the amount. For
            // "5元" it colours characters 4 to 6.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE59F2")), 4, 4 + coinLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            recordViewHolder.tvDes.setText(spannableString);
        } else {
            anchor = data.getUser_info();
            String coin = data.getCoin() + "钻石";

            SpannableString spannableString = new SpannableString("给了您" + coin);
            int coinLength = coin.length();
            // The prefix "给了您" is 3 characters long, so the colour covers the whole coin text. For
            // example, "20钻石" spans characters 3 to 7.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE59F2")), 3, 3 + coinLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            recordViewHolder.tvDes.setText(spannableString);
        }

        // With no portrait the image is cleared with resource 0, so a recycled row does not show
        // the previous person's avatar.
        if (anchor != null && !TextUtils.isEmpty(anchor.getPortrait())) {
            GlideImageLoader.loadImage(ThumbnailUtil.avatar(anchor.getPortrait()), R.drawable.default_head, recordViewHolder.civAvatar);
        } else {
            recordViewHolder.civAvatar.setImageResource(0);
        }

        recordViewHolder.civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Falls back to an empty nick when the record has no user info for that side.
        recordViewHolder.tvNick.setText(anchor != null ? anchor.getNick() : "");
    }

    /**
     * Looks up its views directly with findViewById, not through a binding class, and removes the
     * avatar border.
     */
    static class RecordViewHolder extends IViewHolder {

        TextView tvTime;
        CircleImageView civAvatar;
        TextView tvNick;
        TextView tvDes;

        RecordViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            civAvatar.setBorderWidth(0);
            tvNick = itemView.findViewById(R.id.tv_nick);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
