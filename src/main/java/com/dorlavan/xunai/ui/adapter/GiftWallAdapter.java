/*
 * Lists gift groups on a gift wall: each row shows the gift's cover, its name and how many were
 * given. onCreateViewHolder inflates the row and routes clicks to the base adapter's item-click
 * listener with the item at the holder's current position. onBindViewHolder fills the row from the
 * entity's gift_info and coin_amount. The fragment passed in is only stored.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.GiftGroupEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.GiftAmountRankFragment;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class GiftWallAdapter extends BaseRecyclerAdapter<GiftGroupEntity> {

  private GiftAmountRankFragment mFragment;

  public GiftWallAdapter(GiftAmountRankFragment fragment) {
    mFragment = fragment;
  }

  @Override
  public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_detail_gift_wall, parent, false);

    IViewHolder viewHolder = new GiftWallViewHolder(view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The position is looked up at click time because holders are reused. A negative value
        // means no current row, and the click is ignored.
        int position = viewHolder.getIAdapterPosition();
        if (position < 0) {
          return;
        }
        GiftGroupEntity item = data.get(position);

        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(position, item, v);
        }
      }
    });
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(IViewHolder holder, int position) {
    GiftGroupEntity item = data.get(position);
    GiftWallViewHolder itemHolder = (GiftWallViewHolder) holder;

    if (null != item.gift_info) {
      GlideImageLoader.loadImage(item.gift_info.cover, 0, itemHolder.ivGift);
      itemHolder.tvGiftName.setText(item.gift_info.name);
      // The count is derived from coins, not stored: coin_amount divided by the gift's coin_price,
      // e.g. 300 coins of a 100-coin gift gives 3, prefixed with x.
      itemHolder.tvGiftCoin.setText("x" + item.coin_amount / item.gift_info.coin_price);
    } else {
      // Without gift_info, the image is cleared and fixed placeholder text with a count of x0 is
      // shown, so a recycled row does not show the previous gift.
      itemHolder.ivGift.setImageResource(0);
      itemHolder.tvGiftName.setText("礼物名字");
      itemHolder.tvGiftCoin.setText("x0");
    }
  }

  static class GiftWallViewHolder extends IViewHolder {

    SquareImageView ivGift;
    TextView tvGiftName;
    TextView tvGiftCoin;

    GiftWallViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
