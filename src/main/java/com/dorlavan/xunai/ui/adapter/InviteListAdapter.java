/*
 * Shows invited users with their avatar, nickname and four formatted money figures. Clicks with a
 * valid adapter position go to mOnItemClickListener along with the matching InviteDataItem.
 * onBindViewHolder reads the nested user_info entity for the nickname and avatar, and reads the
 * item itself for the recharge and consumption amounts.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.InviteDataItem;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.NumberUtil;

public class InviteListAdapter extends BaseRecyclerAdapter<InviteDataItem> {
    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invite, parent, false);

        final IViewHolder viewHolder = new InviteViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position means the holder is no longer tied to a row, so nothing is
                // looked up or reported.
                if (position < 0) {
                    return;
                }
                InviteDataItem item = data.get(position);

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, item, v);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        InviteViewHolder inviteHolder = ((InviteViewHolder) holder);
        InviteDataItem inviteDataItem = data.get(position);
        AnchorEntity user_info = inviteDataItem.getUser_info();
        // The nickname shown is the remarks nick from user_info.
        inviteHolder.tvInviteNick.setText(user_info.getRemarksNick());
        GlideImageLoader.loadImage(user_info.getPortrait(), R.drawable.default_head, inviteHolder.ivInviteAvatar);
        inviteHolder.tvRechargeMoney.setText("充值" + NumberUtil.formatNumber(inviteDataItem.getOrder_money()) + "元");
        inviteHolder.tvRechargeIncome.setText("分成" + NumberUtil.formatNumber(inviteDataItem.getInviter_income_recharge()) + "元");
        // point_total is formatted with an extra argument of 10, unlike the other three amounts,
        // which use the one-argument form.
        inviteHolder.tvIncomeMoney.setText("收入" + NumberUtil.formatNumber(inviteDataItem.getPoint_total(),10)+"元");
        inviteHolder.tvIncomeShare.setText("分成" + NumberUtil.formatNumber(inviteDataItem.getInviter_income_consume()) + "元");
    }

    static class InviteViewHolder extends IViewHolder {

        CircleImageView ivInviteAvatar;
        TextView tvInviteNick;
        TextView tvRechargeMoney;
        TextView tvRechargeIncome;
        TextView tvIncomeMoney;
        TextView tvIncomeShare;

        /**
         * Views are found with findViewById in the constructor rather than through ButterKnife, so
         * this holder has no ViewBinding class.
         */
        InviteViewHolder(View itemView) {
            super(itemView);
            ivInviteAvatar = itemView.findViewById(R.id.ivInviteAvatar);
            tvInviteNick = itemView.findViewById(R.id.tvInviteNick);
            tvRechargeMoney = itemView.findViewById(R.id.tvRechargeMoney);
            tvRechargeIncome = itemView.findViewById(R.id.tvRechargeIncome);
            tvIncomeMoney = itemView.findViewById(R.id.tvIncomeMoney);
            tvIncomeShare = itemView.findViewById(R.id.tvIncomeShare);
        }
    }
}
