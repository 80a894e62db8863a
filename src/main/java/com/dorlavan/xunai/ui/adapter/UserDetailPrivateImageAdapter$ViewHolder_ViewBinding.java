/*
 * Binds the one ImageView of a private-image cell holder by resource id and clears it on unbind.
 * The lookup throws if the view is missing or has the wrong type, and a second unbind throws
 * IllegalStateException.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class UserDetailPrivateImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UserDetailPrivateImageAdapter.ViewHolder target;

    public UserDetailPrivateImageAdapter$ViewHolder_ViewBinding(UserDetailPrivateImageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserDetailPrivateImageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
    }
}
