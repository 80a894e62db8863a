/*
 * Turns each URL string into a rounded thumbnail cell. Unlike the post image grid, it sets no
 * click listener, so cells report no taps themselves.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.util.List;

/**
 * A preview of a user's recent posts on the user detail page: one thumbnail per image or video
 * cover.
 */
public class UserDetailDynamicAdapter extends BaseListAdapter<String> {

    public UserDetailDynamicAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated and keep their holder in the tag; recycled cells take the holder
        // back from it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_detail_dynamic, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every bind loads the URL at the current position, so a recycled cell gets its image
        // replaced instead of keeping the old one.
        GlideImageLoader.loadRoundRectImage(ThumbnailUtil.thumbnailCover(listData.get(position)), 5, 0, holder.ivImage);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
