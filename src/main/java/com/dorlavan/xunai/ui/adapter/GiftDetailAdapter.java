/*
 * Shows each received gift group with the gift's cover, its name and a count derived from the
 * coins spent. Rows keep their holder in the view tag. A group without gift_info gets blank
 * values, so a recycled row keeps nothing from its last use.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.GiftGroupEntity;
import com.dorlavan.xunai.R;

import java.util.List;

/**
 * The gifts a user received, shown on the user detail page: cover, name and count of each gift.
 */
public class GiftDetailAdapter extends BaseListAdapter<GiftGroupEntity> {

    public GiftDetailAdapter(Context context, List<GiftGroupEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_detail_gift, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GiftGroupEntity item = listData.get(position);
        if (item.gift_info != null) {
            GlideImageLoader.loadImage(item.gift_info.cover, 0, holder.ivGift);
            holder.tvGiftName.setText(item.gift_info.name);
            // The count is the total coins over the price of one gift, e.g. 500 at 50 gives "x10".
            int count = item.gift_info.coin_price > 0 ? item.coin_amount / item.gift_info.coin_price : 0;
            // Integer division drops the remainder, so 520 coins at 50 still shows x10, and a
            // price of 0 or less shows x0 instead of dividing by zero.
            holder.tvGiftCount.setText("x" + count);
        } else {
            // Every field set by the branch above is reset here, because the row may be recycled
            // from a group that had gift_info.
            holder.ivGift.setImageResource(0);
            holder.tvGiftName.setText(null);
            holder.tvGiftCount.setText("x0");
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_gift)
        ImageView ivGift;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_count)
        TextView tvGiftCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
