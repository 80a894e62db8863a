/*
 * Binds each ranking entry's user to a row with an avatar thumbnail and a nickname. Rows keep
 * their holder in the view tag. An entry with no user info falls back to the default head image
 * and an empty name.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.widget.CircleImageView;
import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RankData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.util.List;

/**
 * The users closest to this one, shown on the user detail page as avatar and nickname.
 */
public class IntimacyAdapter extends BaseListAdapter<RankData.RankPageData.RankListData> {

    public IntimacyAdapter(Context context, List<RankData.RankPageData.RankListData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_intimacy, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The border is set to 0 on every bind, so no row shows a border, whatever the layout
        // sets.
        holder.civAvatar.setBorderWidth(0);
        AnchorEntity user = listData.get(position).getUser_info();
        if (user != null) {
            // The portrait URL is reduced to a thumbnail by ThumbnailUtil before loading, and the
            // shown name comes from getRemarksNick.
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(user.getPortrait()), R.drawable.default_head, holder.civAvatar);
            holder.tvNick.setText(user.getRemarksNick());
        } else {
            // Both views are reset, because a recycled row would otherwise keep the previous
            // user's avatar and name.
            holder.civAvatar.setImageResource(R.drawable.default_head);
            holder.tvNick.setText(null);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_nick)
        TextView tvNick;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
