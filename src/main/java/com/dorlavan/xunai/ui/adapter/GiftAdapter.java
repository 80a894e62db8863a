/*
 * Shows a grid of gifts with a single selected one. The adapter works directly on the list passed
 * in. selectIndex marks the highlighted entry. A tap on a row's container moves selectIndex and
 * redraws everything. getSelectGift lets the caller read the current choice.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.GiftData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    private List<GiftData.GiftList.Gift> gifts = new ArrayList<>();
    /**
     * Starts at 0, so the first gift is selected before any tap.
     */
    private int selectIndex;

    public static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_NORMAL = 0;

    public GiftAdapter(List<GiftData.GiftList.Gift> gifts) {
        this.gifts = gifts;
    }

    /**
     * The range check means an out-of-range index, including any index into an empty list, yields
     * null rather than an exception.
     */
    public GiftData.GiftList.Gift getSelectGift() {
        if (selectIndex >= 0 && selectIndex < gifts.size()) {
            return gifts.get(selectIndex);
        }
        return null;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        final GiftData.GiftList.Gift gift = gifts.get(position);
        // The cover is loaded with 0 as the placeholder argument.
        GlideImageLoader.loadImage(gift.getCover(), 0, holder.ivGift);
        // Only gifts with is_activity equal to 1 show the tag image. All others hide it, so a
        // recycled holder does not keep a stale tag.
        if (gift.getIs_activity() == 1) {
            holder.ivTag.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(gift.getImage(), 0, holder.ivTag);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }

        holder.tvGiftName.setText(gift.getName());
        holder.tvGiftCoin.setText(String.valueOf(gift.getCoin_price()));

        // The highlight drawable goes only on the selected position. Others get background 0,
        // which clears a highlight left by recycling.
        if (position == selectIndex) {
            holder.llGift.setBackgroundResource(R.drawable.bg_stroke_gift_item);
        } else {
            holder.llGift.setBackgroundResource(0);
        }

        // The listener captures the position from this bind. That is sound here because any
        // selection change calls notifyDataSetChanged, which rebinds every row.
        holder.llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex != position) {
                    selectIndex = position;
                    // A full refresh redraws both the old and the new selected rows. Tapping the
                    // already-selected gift does nothing.
                    notifyDataSetChanged();
                }
            }
        });

        // The bag count is always INVISIBLE, so it keeps its layout space but never shows.
        holder.tvBagGiftCount.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        // 普通+活动
        RelativeLayout llGift;
        SquareImageView ivGift;
        ImageView ivTag;
        TextView tvGiftName;
        TextView tvGiftCoin;
        TextView tvBagGiftCount;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
