/*
 * Lists the coupon-room gifts in a bag, with one entry selected. Each row shows the gift cover, an
 * optional activity tag, the name, the coin price and the count. Tapping a row moves selectIndex
 * there and rebinds the whole list, so only that row keeps the stroked background. getSelectGift
 * reads the selection back for the caller, and clearGifts swaps in an empty list.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.CouponData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class BagGiftAdapter extends RecyclerView.Adapter<BagGiftAdapter.GiftViewHolder> {

    private static final int TYPE_NORMAL = 0;
    public static final int TYPE_ACTIVITY = 1;

    /**
     * The initial empty list is replaced by the constructor's argument; the adapter keeps that
     * reference, so changes the caller makes show up after a notify.
     */
    private List<CouponData.PackageBean.CouponRoom> gifts = new ArrayList<>();

    public BagGiftAdapter(List<CouponData.PackageBean.CouponRoom> gifts) {
        this.gifts = gifts;
    }

    /**
     * As an int field this starts at 0, so the first gift is selected before any tap; clearGifts
     * leaves it unchanged.
     */
    private int selectIndex;

    public CouponData.PackageBean.CouponRoom getSelectGift() {
        // An out-of-range index returns null. For example, after clearGifts there are zero gifts
        // while selectIndex can still be 0.
        if (selectIndex >= 0 && selectIndex < gifts.size()) {
            return gifts.get(selectIndex);
        }
        return null;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        CouponData.PackageBean.CouponRoom room = gifts.get(position);
        CouponData.PackageBean.CouponRoom.Gift gift = room.getGift_info();
        GlideImageLoader.loadImage(gift.getCover(), 0, holder.ivGift);

        // Activity gifts (is_activity 1) show the tag image; other gifts hide it, so a recycled
        // row loses an earlier tag.
        if (gift.getIs_activity() == 1) {
            holder.ivTag.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(gift.getImage(), 0, holder.ivTag);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }

        holder.tvGiftName.setText(gift.getName());
        holder.tvGiftCoin.setText(String.valueOf(gift.getCoin_price()));

        if (position == selectIndex) {
            holder.llGift.setBackgroundResource(R.drawable.bg_stroke_gift_item);
        } else {
            // Background 0 removes the stroke from a recycled row that was selected before.
            holder.llGift.setBackgroundResource(0);
        }

        // The listener captures the bind-time position; notifyDataSetChanged rebinds every row,
        // which gives each listener fresh positions.
        holder.llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 改变选中项的背景
                if (selectIndex != position) {
                    // A tap on the row that is already selected skips the full rebind.
                    selectIndex = position;
                    notifyDataSetChanged();
                }
            }
        });

        // The count is shown as "x " followed by the number; for example, a count of 3 gives "x
        // 3".
        holder.tvBagGiftCount.setText("x " + room.getCount());

    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public void clearGifts() {
        // A new list is assigned instead of clearing the old one, so the list the caller passed in
        // is left intact.
        gifts = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llGift)
        RelativeLayout llGift;

        @BindView(R.id.ivGift)
        SquareImageView ivGift;

        @BindView(R.id.tag)
        ImageView ivTag;

        @BindView(R.id.tvGiftName)
        TextView tvGiftName;

        @BindView(R.id.tvGiftCoin)
        TextView tvGiftCoin;

        @BindView(R.id.tv_bag_gift_count)
        TextView tvBagGiftCount;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
