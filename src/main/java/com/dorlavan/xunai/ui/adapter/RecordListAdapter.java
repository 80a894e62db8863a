/*
 * Recycler adapter for the call records list. Each row is about the other party of a call: their
 * nick and avatar, the room id as the order number, the call duration, and the cost in coins plus
 * vouchers. Three controls act on that party: the call button goes through the owning fragment's
 * beginVideoCall, the avatar opens UserDetailActivity, and the message button opens a one-to-one
 * chat. The call button reads "与Ta视频" when the current user is the record's bill_uid and "回拨视频"
 * otherwise.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RecordListData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.fragment.RecordListFragment;

import java.util.concurrent.TimeUnit;

public class RecordListAdapter extends BaseRecyclerAdapter<RecordListData> {

    /**
     * Supplies the activity for the user-detail screen and handles video-call requests.
     */
    private RecordListFragment mFragment;

    public RecordListAdapter(RecordListFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        final IViewHolder viewHolder = new RecordViewHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RecordListData data = RecordListAdapter.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;

        RecordListData data = this.data.get(position);

        // target_user_info is the default, and it is kept when user_info is the current user.
        AnchorEntity user = data.getTarget_user_info();

        // Show the other party of the call
        if (data.getUser_info().getUid() != UserManager.ins().getUid()) {
            user = data.getUser_info();
        }

        recordViewHolder.tvRecordNick.setText(user.getRemarksNick());

        GlideImageLoader.loadImage(user.getPortrait(), R.drawable.default_head, recordViewHolder.ivRecordAvatar);

        recordViewHolder.tvOrderNumber.setText("订单号：" + data.getRoom_id());

        String time;

        // A duration is shown only when something was charged (amount or vouchers above 0) and
        // end_time is positive and later than start_time. Otherwise the row reads "未接通" ("not
        // connected"). For example, start 100, end 190 and amount 5 passes 190 and 100 seconds to
        // getDurationOfChat.
        if ((data.getAmount() > 0 || data.getVoucher_count() > 0) && data.getEnd_time() > 0 && data.getEnd_time() - data.getStart_time() > 0) {
            time = DateUtils.getDurationOfChat(data.getEnd_time(), data.getStart_time(), TimeUnit.SECONDS);
        } else {
            time = "未接通";
        }

        SpannableString span = new SpannableString("时长：" + time);
        // Index 3 is just past the 3-character label "时长：", so the colour covers the whole value.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordViewHolder.tvOrderDuration.setText(span);


        String cost;
        // Vouchers add a suffix only when there are any. For example, 2 gives "+2张券".
        String couponCount = data.getVoucher_count() > 0 ? ("+" + data.getVoucher_count() + "张券") : "";

        // Coins are the call amount plus gift coins. For example, amount 30, 10 gift coins and 2
        // vouchers give "40钻+2张券".
        cost = (data.getAmount() + data.getGift_coin_count()) + "钻" + couponCount;

        SpannableString costSpan = new SpannableString("消费：" + cost);
        costSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, costSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordViewHolder.tvOrderAmount.setText(costSpan);

        // A final copy of the chosen party, for the three click listeners below.
        final AnchorEntity anchorEntity = user;
        recordViewHolder.tvCallHer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginVideoCall(anchorEntity);
            }
        });

        recordViewHolder.ivRecordAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.start(mFragment.getActivity(),anchorEntity);
            }
        });

        recordViewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat is addressed by the other party's uid converted to a string.
                ChatActivity.startC2CChat(recordViewHolder.itemView.getContext(), String.valueOf(anchorEntity.getUid()));
            }
        });

        // When the current user is the record's bill_uid, the button reads "与Ta视频" ("video with
        // them"). Otherwise it reads "回拨视频" ("call back").
        if (UserManager.ins().getUserEntity().getUid() == data.getBill_uid()) {
            recordViewHolder.tvCallHer.setText("与Ta视频");
        } else {
            recordViewHolder.tvCallHer.setText("回拨视频");
        }
    }

    static class RecordViewHolder extends IViewHolder {

        CircleImageView ivRecordAvatar;
        TextView tvRecordNick;
        TextView tvOrderNumber;
        TextView tvOrderDuration;
        TextView tvOrderAmount;
        TextView tvCallHer;
        TextView tvMessage;

        RecordViewHolder(View itemView) {
            super(itemView);
            ivRecordAvatar = itemView.findViewById(R.id.ivRecordAvatar);
            tvRecordNick = itemView.findViewById(R.id.tvRecordNick);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvOrderDuration = itemView.findViewById(R.id.tvOrderDuration);
            tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount);
            tvCallHer = itemView.findViewById(R.id.tvCallHer);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }

    /**
     * Does nothing when no fragment was given. Otherwise it passes the party and the constant 1 to
     * the fragment's beginVideoCall.
     */
    private void beginVideoCall(AnchorEntity anchorEntity) {

        if (mFragment != null) {
            mFragment.beginVideoCall(anchorEntity, 1);
        }
    }
}
