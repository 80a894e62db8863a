/*
 * Renders a list of gifts, each cell showing cover image, name and coin price, with no click
 * handling. getView reuses the holder kept in a recycled view's tag. It reads entries from gifts,
 * which is the same list object passed to the base adapter.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.Gift;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class SmashEggPoolAdapter extends BaseListAdapter<Gift> {

	private List<Gift> gifts = new ArrayList<>();

	public SmashEggPoolAdapter(Context context, List<Gift> listData) {
		super(context, listData);
		// Replaces the empty default list with the caller's list, so gifts and the base adapter's
		// data are one object.
		this.gifts = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder giftViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null, false);
			giftViewHolder = new GiftViewHolder(convertView);
			convertView.setTag(giftViewHolder);
		} else {
			giftViewHolder = (GiftViewHolder) convertView.getTag();
		}
		Gift g = gifts.get(position);
		GlideImageLoader.loadImage(g.getCover(), 0, giftViewHolder.ivGift);

		// The tag and bag count views exist in the gift layout but are switched off here;
		// INVISIBLE keeps the count's space in the layout, while GONE removes the tag's space.
		giftViewHolder.ivTag.setVisibility(View.GONE);
		giftViewHolder.tvGiftName.setText(g.getName());
		giftViewHolder.tvGiftCoin.setText(String.valueOf(g.getCoin_price()));
		giftViewHolder.tvBagGiftCount.setVisibility(View.INVISIBLE);
		// Resource id 0 removes any background the cell had.
		giftViewHolder.llGift.setBackgroundResource(0);

		return convertView;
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
