/*
 * List adapter for the recharge packages, with at most one entry highlighted. getView reuses rows
 * through a ViewHolder kept in the view tag. It shows the coin count and the price in whole yuan,
 * and styles the row at selectedPosition as selected. A tap stores the new position, redraws the
 * whole list so the old highlight goes away, and then tells the optional listener.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.entity.RechargeItem;
import com.dorlavan.xunai.R;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<RechargeItem> {

    /**
     * May be null. A click then only changes the selection.
     */
    IOnSelectRechargeItemListener listener;

    public IOnSelectRechargeItemListener getListener() {
        return listener;
    }

    public void setListener(IOnSelectRechargeItemListener listener) {
        this.listener = listener;
    }

    /**
     * Starts at the int default of 0, so the first package is highlighted until a tap or
     * setSelectedPosition changes it.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw by itself. A caller changing the selection from outside needs
     * notifyDataSetChanged for the list to show it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public RechargeAdapter(Context context, List<RechargeItem> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A new row is inflated and tagged with its holder only when the list offers no view to
        // recycle. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_recharge, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RechargeItem item = listData.get(position);


        // The price is read as hundredths and floored to whole units. For example, 650 gives 6.0,
        // which String.valueOf renders as "￥6.0".
        double money = item.getPrice() / 100;
        money = Math.floor(money);

        viewHolder.tvItemCoin.setText(String.valueOf(item.getCoin()) + "钻");
        viewHolder.tvItemMoney.setText("￥" + String.valueOf(money));


        // Both branches set the background and both text colours, so a recycled row never keeps
        // the previous row's selection styling.
        if (getSelectedPosition() == position) {
            viewHolder.llItemContent.setBackgroundResource(R.drawable.recharge_bg_selected);
            viewHolder.tvItemCoin.setTextColor(ContextCompat.getColor(context, R.color.color1));
            viewHolder.tvItemMoney.setTextColor(ContextCompat.getColor(context, R.color.color1));
        } else {
            viewHolder.llItemContent.setBackgroundResource(R.drawable.recharge_bg_normal);
            viewHolder.tvItemCoin.setTextColor(ContextCompat.getColor(context, R.color.numberInfo));
            viewHolder.tvItemMoney.setTextColor(ContextCompat.getColor(context, R.color.numberInfo));
        }

        // A fresh listener is attached on every getView call, so it always captures the position
        // this view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelected(listData.get(position), position);
                }
            }
        });

        return convertView;
    }

    public interface IOnSelectRechargeItemListener {
        void onSelected(RechargeItem item, int position);
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated binding class.
     */
    static class ViewHolder {
        ImageView ivBackgroundItem;
        LinearLayout llItemContent;
        TextView tvItemCoin;
        TextView tvItemMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
