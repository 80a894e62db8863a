/*
 * Binds PrivatePhotoActivity's four view fields to views in its layout by id and forwards clicks
 * on the video row and the submit button to onClick. Each lookup fails with an exception if the
 * view is missing or has the wrong type. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;

public class PrivatePhotoActivity_ViewBinding implements Unbinder {
  private PrivatePhotoActivity target;

  private View llProfileVideoView;
  private View tvSubmitView;

  public PrivatePhotoActivity_ViewBinding(PrivatePhotoActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivatePhotoActivity_ViewBinding(final PrivatePhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llProfileVideo, "field 'llProfileVideo' and method 'onClick'");
    target.llProfileVideo = Utils.castView(view, R.id.llProfileVideo, "field 'llProfileVideo'", LinearLayout.class);
    llProfileVideoView = view;
    // Clicks in quick succession are filtered before being forwarded to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gvUserImages = Utils.findRequiredViewAsType(source, R.id.gvUserImages, "field 'gvUserImages'", ExpandGridView.class);
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tvVideoTip, "field 'tvVideoTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivatePhotoActivity target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProfileVideo = null;
    target.gvUserImages = null;
    target.tvVideoTip = null;
    target.tvSubmit = null;

    // Detaching the listeners stops the views from holding a reference to the activity.
    llProfileVideoView.setOnClickListener(null);
    llProfileVideoView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
