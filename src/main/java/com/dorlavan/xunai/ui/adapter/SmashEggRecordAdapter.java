/*
 * Adapts smash-egg records to a RecyclerView. Each row shows the gift cover with a thin border,
 * the gift name, an extra label for high-priced gifts, the count and, depending on type, the
 * record time. The type passed at construction stays fixed for the adapter's life and decides
 * whether the time is shown. Rows have no click handling.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.SmashEggRecordData;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

public class SmashEggRecordAdapter extends RecyclerView.Adapter<SmashEggRecordAdapter.SmashEggRecordViewHolder> {
	private List<SmashEggRecordData> records = new ArrayList<>();
	/**
	 * A value of 0 hides the time; any other value shows the creation time as formatted by
	 * DateUtils.
	 */
	private int type = 0;

	public SmashEggRecordAdapter(List<SmashEggRecordData> records, int type) {
		this.records = records;
		this.type = type;
	}

	@Override
	public SmashEggRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smash_egg_record, parent, false);
		return new SmashEggRecordViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SmashEggRecordViewHolder recordViewHolder, int pos) {
		SmashEggRecordData record = records.get(pos);

		GlideImageLoader.loadImage(record.getGift_info().getCover(), 0, recordViewHolder.civGiftCover);
		recordViewHolder.civGiftCover.setBorderColor(Color.parseColor("#474747"));
		recordViewHolder.civGiftCover.setBorderWidth(1);
		recordViewHolder.tvGiftName.setText(record.getGift_info().getName());
		// The comparison is strict: a coin price of 661 shows the label and 660 hides it. The else
		// branch clears the text and hides the view so a recycled holder does not keep an earlier
		// label.
		if (record.getGift_info().getCoin_price() > 660) {
			recordViewHolder.tvGiftType.setText("（惊喜大奖）");
			recordViewHolder.tvGiftType.setVisibility(View.VISIBLE);
		} else {
			recordViewHolder.tvGiftType.setText("");
			recordViewHolder.tvGiftType.setVisibility(View.INVISIBLE);
		}
		// For a count of 3 the text reads x 3.
		recordViewHolder.tvGiftCount.setText("x " + record.getCount());
		if (type == 0) {
			// INVISIBLE rather than GONE keeps the time view's space in the row layout.
			recordViewHolder.tvTime.setVisibility(View.INVISIBLE);
		} else {
			recordViewHolder.tvTime.setVisibility(View.VISIBLE);
			recordViewHolder.tvTime.setText(DateUtils.getLastLoginTime(record.getCreate_ts()));
		}
	}

	@Override
	public int getItemCount() {
		return records.size();
	}


	static class SmashEggRecordViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.civ_gift_cover)
		CircleImageView civGiftCover;
		@BindView(R.id.tv_gift_name)
		TextView tvGiftName;
		@BindView(R.id.tv_gift_type)
		TextView tvGiftType;
		@BindView(R.id.tv_gift_count)
		TextView tvGiftCount;
		@BindView(R.id.tv_time)
		TextView tvTime;

		SmashEggRecordViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
