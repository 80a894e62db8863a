/*
 * Lists WithDrawalRecord entries, showing each one's amount, a status label with its own color,
 * and a time chosen by that status. It builds on BaseRecyclerAdapter, which owns the data list and
 * the optional item click listener used here. onCreateViewHolder inflates a row and forwards row
 * clicks together with the clicked record. onBindViewHolder then fills the row from the record at
 * the given position. Views are found through the holder's annotated fields.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.WithDrawalRecord;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.NumberUtil;

import java.util.Date;

public class WithDrawalListAdapter extends BaseRecyclerAdapter<WithDrawalRecord> {

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawal_record, parent, false);
        IViewHolder viewHolder = new WithDrawalViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                WithDrawalRecord record = data.get(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, record, v);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        WithDrawalRecord withDrawalRecord = data.get(position);
        WithDrawalViewHolder viewHolder = (WithDrawalViewHolder) holder;

        // The amount is formatted by NumberUtil and suffixed with 元 (yuan).
        viewHolder.tvWithDrawalMoney.setText(NumberUtil.formatNumber(withDrawalRecord.getMoney()) + "元");

        // Status -1 means failed and 1 means credited, and both show finish_ts. Every other status
        // reads as processing and shows create_ts.
        switch (withDrawalRecord.getStatus()) {
            case -1://提现失败
                viewHolder.tvWithDrawalStatus.setText("提现失败");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_fail));
                // Timestamps are seconds and Date wants milliseconds, so 1500000000 becomes
                // 1500000000000. The long literal 1000L keeps the product in long arithmetic, so
                // it cannot overflow even if the getter returns int.
                viewHolder.tvWithDrawalTime.setText(DateUtils.formatDate(new Date(withDrawalRecord.getFinish_ts() * 1000L), "yyyy-MM-dd HH:mm"));

                break;
            case 1://提款成功
                viewHolder.tvWithDrawalStatus.setText("已到帐");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_success));
                viewHolder.tvWithDrawalTime.setText(DateUtils.formatDate(new Date(withDrawalRecord.getFinish_ts() * 1000L), "yyyy-MM-dd HH:mm"));
                break;
            default:
                // Unknown or new status codes land here too, so they display as processing rather
                // than failing.
                viewHolder.tvWithDrawalStatus.setText("处理中");
                viewHolder.tvWithDrawalStatus.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.status_handling));
                viewHolder.tvWithDrawalTime.setText(DateUtils.formatDate(new Date(withDrawalRecord.getCreate_ts() * 1000L), "yyyy-MM-dd HH:mm"));
                break;

        }
    }

    static class WithDrawalViewHolder extends IViewHolder {
        @BindView(R.id.tvWithDrawalTitle)
        TextView tvWithDrawalTitle;
        @BindView(R.id.tvWithDrawalTime)
        TextView tvWithDrawalTime;
        @BindView(R.id.tvWithDrawalType)
        TextView tvWithDrawalType;
        @BindView(R.id.tvWithDrawalMoney)
        TextView tvWithDrawalMoney;
        @BindView(R.id.tvWithDrawalStatus)
        TextView tvWithDrawalStatus;

        WithDrawalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
