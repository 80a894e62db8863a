/*
 * Sets the holder's ivImage from the item view by id, and clears it again on unbind.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Binding for the grid image ViewHolder.
 */
public class DynamicGridImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DynamicGridImagesAdapter.ViewHolder target;

    public DynamicGridImagesAdapter$ViewHolder_ViewBinding(DynamicGridImagesAdapter.ViewHolder target, View source) {
        this.target = target;

        // The lookup fails with the field name in its message if iv_image is missing or is not an
        // ImageView.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        DynamicGridImagesAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
    }
}
