/*
 * Looks up the image view and the add-video container of an image cell, assigns them to
 * DynamicPublicImageAdapter.DynamicPublicImageViewHolder, and clears both on unbind. The image
 * must be a SquareCornerImageView and the container a LinearLayout under the given ids.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SquareCornerImageView;

public class DynamicPublicImageAdapter$DynamicPublicImageViewHolder_ViewBinding implements Unbinder {
  private DynamicPublicImageAdapter.DynamicPublicImageViewHolder target;

  public DynamicPublicImageAdapter$DynamicPublicImageViewHolder_ViewBinding(
      DynamicPublicImageAdapter.DynamicPublicImageViewHolder target, View source) {
    this.target = target;

    target.scivImage = Utils.findRequiredViewAsType(source, R.id.sciv_image, "field 'scivImage'", SquareCornerImageView.class);
    target.llAddVideo = Utils.findRequiredViewAsType(source, R.id.ll_add_video, "field 'llAddVideo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DynamicPublicImageAdapter.DynamicPublicImageViewHolder target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scivImage = null;
    target.llAddVideo = null;
  }
}
