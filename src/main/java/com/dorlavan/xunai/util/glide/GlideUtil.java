package com.dorlavan.xunai.util.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image loading for local files.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    /**
     * Loads a local picture ("file://..." or a path) into the view, centre-cropped. Local files
     * are read directly, not kept in the disk cache.
     */
    public static void updateImageFromLocal(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }
}
