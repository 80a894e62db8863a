/*
 * Supplies cells for a list of user image URLs. Each cell loads its image with rounded corners.
 * The first cell can also show a cover tip when the adapter is built with showCover set. Recycled
 * views keep their holder in the view tag.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

import java.util.List;

public class UserImageAdapter extends BaseListAdapter<String> {
    /**
     * Fixed at construction. When false, the cover tip is hidden on every cell.
     */
    private boolean showCover;

    public UserImageAdapter(Context context, List<String> list, boolean showCover) {
        super(context, list);
        this.showCover = showCover;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_image, null, false);
            holder = new UserImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UserImageViewHolder) view.getTag();
        }

        final String imageUrl = listData.get(position);

        // The tip shows only on the first cell, only with showCover set, and only if that first
        // URL is non-empty. Every other case hides it, which also resets a recycled view that
        // showed the tip before.
        if (showCover && position == 0 && !TextUtils.isEmpty(imageUrl)) {
            holder.tvCoverTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvCoverTip.setVisibility(View.GONE);
        }

        // A 3 dp corner radius converted to pixels for the screen density. For example, at density
        // 2.0 this gives 6 px.
        int dp3 = DensityUtils.dip2px(holder.ivUserImage.getContext(), 3.0f);
        GlideImageLoader.loadRoundRectImage(imageUrl, dp3, R.drawable.edit_profile_default_cover, holder.ivUserImage);
        return view;
    }

    static class UserImageViewHolder {
        @BindView(R.id.ivUserImage)
        SquareImageView ivUserImage;
        @BindView(R.id.tvCoverTip)
        TextView tvCoverTip;

        UserImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
