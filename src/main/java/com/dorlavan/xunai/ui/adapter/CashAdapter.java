/*
 * Shows cash-out amount options from CashConfig entries, with at most one of them highlighted. A
 * row click only forwards the position and config to the inherited item-click listener. The
 * highlight moves only when setSelectPosition is called, which rebinds every row.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.dorlavan.entity.CashConfig;
import com.dorlavan.xunai.R;

/**
 * 提现金额
 */

public class CashAdapter extends BaseRecyclerAdapter<CashConfig> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash, parent, false);
        final CashViewHolder viewHolder = new CashViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and negative values are dropped before
                // data.get.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                CashConfig config = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, config, v);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        CashConfig config = data.get(position);
        CashViewHolder viewHolder = (CashViewHolder) holder;
        // The money value is divided by 100 before display, so for example 5000 shows as 50; if
        // getMoney returns an integer type, the remainder is dropped.
        viewHolder.tvCash.setText(String.valueOf(config.getMoney() / 100));
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // selected look.
        if (position == selectPosition) {
            viewHolder.tvCash.setBackgroundResource(R.drawable.bg_item_cash_select);
            viewHolder.tvCash.setTextColor(ContextCompat.getColor(viewHolder.tvCash.getContext(), R.color.color1));
        } else {
            viewHolder.tvCash.setBackgroundResource(R.drawable.bg_item_cash_normal);
            viewHolder.tvCash.setTextColor(ContextCompat.getColor(viewHolder.tvCash.getContext(), R.color.alipay));
        }
    }

    static class CashViewHolder extends IViewHolder {

        @BindView(R.id.tvCash)
        TextView tvCash;


        CashViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
