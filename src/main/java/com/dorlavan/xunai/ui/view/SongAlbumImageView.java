/*
 * Circular album artwork with a cover image, inflated from a layout; setAlbumImage either loads a
 * URL into the circle or clears it.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class SongAlbumImageView extends RelativeLayout {

    private Context mContext;
    private CircleImageView albumImageView;
    private ImageView coverView;

    public SongAlbumImageView(Context context) {
        super(context);
        initView(context);
    }

    public SongAlbumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SongAlbumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_song_album_image_view, this);
        albumImageView = findViewById(R.id.civ_album);
        // A zero border width draws the artwork with no ring around it.
        albumImageView.setBorderWidth(0);
        coverView = findViewById(R.id.iv_cover);
    }

    public void setAlbumImage(String albumImageUrl) {
        // An empty or null URL sets resource 0, which clears earlier artwork instead of leaving
        // the previous album showing.
        if (TextUtils.isEmpty(albumImageUrl)) {
            albumImageView.setImageResource(0);
        } else {
            GlideImageLoader.loadImage(albumImageUrl, 0, albumImageView);
        }
    }
}
