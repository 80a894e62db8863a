/*
 * Binds the image and cover-tip views of a user-image cell holder by resource id and clears both
 * on unbind. The image lookup requires the view to be a SquareImageView and the tip lookup
 * requires a TextView; a missing id or a wrong class throws. The stored target acts as the bound
 * flag, so a second unbind throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class UserImageAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
    private UserImageAdapter.UserImageViewHolder target;

    public UserImageAdapter$UserImageViewHolder_ViewBinding(UserImageAdapter.UserImageViewHolder target, View source) {
        this.target = target;

        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", SquareImageView.class);
        target.tvCoverTip = Utils.findRequiredViewAsType(source, R.id.tvCoverTip, "field 'tvCoverTip'", TextView.class);
    }

    @Override
    public void unbind() {
        UserImageAdapter.UserImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserImage = null;
        target.tvCoverTip = null;
    }
}
