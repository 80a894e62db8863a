/*
 * Adapts smash-egg records to a RecyclerView from the user side. Each row shows the user's avatar
 * and nickname and the won gift's cover and count, and tapping the row opens that user's detail
 * screen. onBindViewHolder reads user and gift info from each record. It sets the nickname color
 * in both branches, so recycled holders do not carry a previous color over.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.SmashEggRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SmashEggUserRecordAdapter extends RecyclerView.Adapter<SmashEggUserRecordAdapter.SmashEggRecordViewHolder> {
	private List<SmashEggRecordData> records = new ArrayList<>();

	public SmashEggUserRecordAdapter(List<SmashEggRecordData> records) {
		this.records = records;
	}

	@Override
	public SmashEggRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smash_egg_user_record, parent, false);
		return new SmashEggRecordViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final SmashEggRecordViewHolder recordViewHolder, int pos) {
		// Declared final so the click handler below can capture the record for this position.
		final SmashEggRecordData record = records.get(pos);

		GlideImageLoader.loadImage(record.getUser_info().getPortrait(), R.drawable.default_head, recordViewHolder.civAvatar);

		// Border width is reset to 0 on each bind, so avatars in this list have no ring.
		recordViewHolder.civAvatar.setBorderWidth(0);
		// Only a user with gender 2 and user type 1 gets the first nickname color; any other
		// combination, for example gender 2 with type 0, gets the second.
		if (record.getUser_info().getGender() == 2 && record.getUser_info().getUser_type() == 1) {
			recordViewHolder.tvNick.setTextColor(Color.parseColor("#FA39F6"));
		} else {
			recordViewHolder.tvNick.setTextColor(Color.parseColor("#98FFFF"));
		}
		recordViewHolder.tvNick.setText(record.getUser_info().getRemarksNick());
		GlideImageLoader.loadImage(record.getGift_info().getCover(), 0, recordViewHolder.ivGiftCover);
		recordViewHolder.tvGiftCount.setText("x " + record.getCount());

		recordViewHolder.llBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the context of the holder's item view to start the detail screen with the
				// bound record's user info.
				UserDetailActivity.start(recordViewHolder.itemView.getContext(), record.getUser_info());
			}
		});
	}

	@Override
	public int getItemCount() {
		return records.size();
	}


	static class SmashEggRecordViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.ll_smash_egg_user)
		LinearLayout llBg;
		@BindView(R.id.civ_avatar)
		CircleImageView civAvatar;
		@BindView(R.id.tv_nick)
		TextView tvNick;
		@BindView(R.id.tv_action)
		TextView tvAction;
		@BindView(R.id.iv_gift_cover)
		ImageView ivGiftCover;
		@BindView(R.id.tv_gift_count)
		TextView tvGiftCount;

		SmashEggRecordViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
