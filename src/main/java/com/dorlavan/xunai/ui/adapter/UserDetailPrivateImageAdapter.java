/*
 * Supplies views for a list of private image URLs. Each cell loads a thumbnail of its URL into an
 * ImageView and reports taps to an IOnPrivateImageListener, passing the whole URL list and the
 * tapped index. Recycled cell views keep their holder in the view tag, so the holder is created
 * only once per inflated view.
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

public class UserDetailPrivateImageAdapter extends BaseListAdapter<String> {
    private IOnPrivateImageListener mListener;

    public UserDetailPrivateImageAdapter(Context context, List<String> list, IOnPrivateImageListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the widget has no view to recycle; otherwise it reuses the holder
        // stored in the tag. Both branches must therefore use the same holder type.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_private_image, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final String url = listData.get(position);

        // The loader receives the URL after ThumbnailUtil.thumbnailCover maps it, not the raw list
        // entry.
        String avatarUrl = ThumbnailUtil.thumbnailCover(url);
        GlideImageLoader.loadImage(avatarUrl, 0, holder.ivImage);

        // Set on every call so a tap reports this cell's position, not the position of the item
        // the recycled view showed before.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickPrivateImage(listData, position);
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

    /**
     * Gets the adapter's own list object and the tapped index within it.
     */
    public interface IOnPrivateImageListener {
        void onClickPrivateImage(List<String> listData, int position);
    }
}
