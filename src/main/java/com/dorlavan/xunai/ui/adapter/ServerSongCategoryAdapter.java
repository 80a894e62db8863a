/*
 * Feeds a list of song categories to a list view, one label per row, styles each label by its
 * entry's selected flag, and reports row taps to an optional listener. getView reuses a row's
 * holder through the view tag and rebinds text, color and background. It then replaces the click
 * handler so that the handler carries the current entry.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.entity.KTVSongTopListData;
import com.dorlavan.xunai.R;

import java.util.List;

public class ServerSongCategoryAdapter extends BaseListAdapter<KTVSongTopListData> {
	private IServerSongCategoryListener mListener;

	public ServerSongCategoryAdapter(Context context, List<KTVSongTopListData> listData, IServerSongCategoryListener listener) {
		super(context, listData);
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates and binds a holder; a recycled row gets its holder back from
		// the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_server_song_category, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final KTVSongTopListData item = listData.get(position);

		holder.tvCategory.setText(item.getName());

		// Both branches set color and background, so a recycled row never keeps the styling of the
		// entry it showed before.
		if (item.isSelected()) {
			holder.tvCategory.setTextColor(Color.parseColor("#FA39F6"));
			holder.tvCategory.setBackgroundResource(R.drawable.bg_server_song_category_selected);
		} else {
			holder.tvCategory.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tvCategory.setBackgroundResource(R.drawable.bg_server_song_category_unselected);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickCategory(item);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_category)
		TextView tvCategory;

		ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

	public interface IServerSongCategoryListener {
		void onClickCategory(KTVSongTopListData data);
	}
}
