/*
 * Lists VIP price options and tracks a single selected row. getView fills the name, the formatted
 * price and the description, highlights the row whose index equals selectIndex, and shows a badge
 * on recommended items. Tapping a row moves the selection, redraws the list, then passes that item
 * and its index to the IOnSelectVipPriceItemListener.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.entity.VipPriceData;
import com.dorlavan.xunai.R;

import java.util.List;

public class VipPriceDataAdapter extends BaseListAdapter<VipPriceData> {
    /**
     * Starts at the first row, so one option appears selected before any tap. The value is not
     * bounds-checked; an index past the end of the list highlights nothing.
     */
    private int selectIndex = 0;

    private IOnSelectVipPriceItemListener listener;

    public VipPriceDataAdapter(Context context, List<VipPriceData> list, IOnSelectVipPriceItemListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_price, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VipPriceData data = listData.get(position);

        holder.tvName.setText(data.getName());
        // The price is divided by 100 as a float and appended to the currency sign. For example,
        // 3000 gives ￥30.0, which deleteZero trims to ￥30. 1990 gives ￥19.9, which has no trailing
        // zero and is left as is.
        holder.tvPrice.setText(deleteZero("￥" + (data.getPrice() / 100f)));
        holder.tvDes.setText(data.getDesc());

        // Both branches set the background and the check mark, so a recycled view never keeps
        // another row's selection look.
        if (selectIndex == position) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_vip_price_item_selected);
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_vip_price_item);
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }

        // A recommend value of 1 shows the badge. INVISIBLE rather than GONE keeps the row layout
        // the same either way.
        holder.ivValuable.setVisibility(data.getRecommend() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Set on every bind so the click uses this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectIndex(position);
                // Redraws every visible row, so the previously selected row loses its highlight
                // before the listener is told of the new choice.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelected(listData.get(position), position);
                }
            }
        });

        return view;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Trims the float text for display. If it has a decimal point and ends in 0, that 0 is
     * dropped, and then a trailing point is dropped too. For example, ￥30.0 becomes ￥30.
     */
    private String deleteZero(String price) {
        if (price.contains(".")) {
            if (price.endsWith("0")) {
                price = price.substring(0, price.length() - 1);
                deleteZero(price);
            }
        }
        // Runs even without the zero step, so a string that already ends with a point also loses
        // it.
        if (price.endsWith(".")) {
            price = price.substring(0, price.length() - 1);
        }
        return price;
    }

    static class ViewHolder {
        @BindView(R.id.rl_bg)
        RelativeLayout rlBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.iv_valuable)
        ImageView ivValuable;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface IOnSelectVipPriceItemListener {
        void onSelected(VipPriceData data, int position);
    }
}
