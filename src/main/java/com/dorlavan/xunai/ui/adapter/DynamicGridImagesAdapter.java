/*
 * Shows one rounded thumbnail per image URL in a grid and reports taps, by position, to the
 * listener given at construction. Each cell keeps its holder in the view tag.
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
 * Grid of a post's images. Each cell shows a thumbnail, and a tap reports the tapped index.
 */
public class DynamicGridImagesAdapter extends BaseListAdapter<String> {
    private OnDynamicImageListener mListener;

    public DynamicGridImagesAdapter(Context context, List<String> list, OnDynamicImageListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only new cells are inflated and bound to a holder; recycled cells get their holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_grid_image, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The URL goes through ThumbnailUtil.thumbnailCover before it is loaded with rounded
        // corners.
        GlideImageLoader.loadRoundRectImage(ThumbnailUtil.thumbnailCover(listData.get(position)), 5, 0, holder.ivImage);
        // A new listener replaces the old one on every bind, so a recycled cell reports its
        // current position and not the one it was first made for.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (mListener != null) {
                    mListener.onClickImage(position);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDynamicImageListener {
        void onClickImage(int position);
    }
}
