/*
 * Assigns the row's iv_image view to the holder's ivImage, and clears it on unbind.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Binding for UserDetailDynamicAdapter.ViewHolder.
 */
public class UserDetailDynamicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UserDetailDynamicAdapter.ViewHolder target;

    public UserDetailDynamicAdapter$ViewHolder_ViewBinding(UserDetailDynamicAdapter.ViewHolder target, View source) {
        this.target = target;

        // Fails with ivImage named in its message when the view is missing or is not an ImageView.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserDetailDynamicAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
    }
}
