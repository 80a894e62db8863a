/*
 * Shows a list of image URL strings in which an empty or null string stands for an add slot rather
 * than a picture. getView reuses rows through the tag-held holder and sets which of the two views
 * is visible for each entry. Taps go to the listener set by setImageAdapterListener: onAddImage
 * for the add slot, and onSelectImage with the row position for a picture.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SquareCornerImageView;

import java.util.List;

public class DynamicPublicImageAdapter extends BaseListAdapter<String> {

    /**
     * May be null. Each click reads it at click time, so a listener set after rows are drawn still
     * receives taps.
     */
    private OnDynamicPublicImageAdapterListener imageAdapterListener;

    public DynamicPublicImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicPublicImageViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_public_image, null, false);
            viewHolder = new DynamicPublicImageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DynamicPublicImageViewHolder)convertView.getTag();
        }

        String image = listData.get(position);
        // Both visibilities are set every time, because a recycled row may have shown the other
        // kind of entry.
        if (TextUtils.isEmpty(image)) {
            viewHolder.llAddVideo.setVisibility(View.VISIBLE);
            viewHolder.scivImage.setVisibility(View.GONE);
            // Listeners are reattached on every getView, so a reused row reports its current entry
            // rather than the one it first showed.
            viewHolder.llAddVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageAdapterListener != null) {
                        imageAdapterListener.onAddImage();
                    }
                }
            });
        } else {
            viewHolder.llAddVideo.setVisibility(View.GONE);
            viewHolder.scivImage.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(image, 0, viewHolder.scivImage);
            viewHolder.scivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageAdapterListener != null) {
                        // position is the final parameter captured for this call; for example, the
                        // third entry reports 2.
                        imageAdapterListener.onSelectImage(position);
                    }
                }
            });
        }
        return convertView;
    }

    static class DynamicPublicImageViewHolder {
        SquareCornerImageView scivImage;
        LinearLayout llAddVideo;

        DynamicPublicImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDynamicPublicImageAdapterListener {
        public void onAddImage();
        public void onSelectImage(int position);
    }

    public void setImageAdapterListener(OnDynamicPublicImageAdapterListener imageAdapterListener) {
        this.imageAdapterListener = imageAdapterListener;
    }
}
