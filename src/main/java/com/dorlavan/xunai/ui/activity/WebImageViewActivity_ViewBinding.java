/*
 * Binds WebImageViewActivity's views for ButterKnife. The constructor looks up the pager into
 * target.vpImages and routes clicks on the images container to target.onClick, and unbind reverses
 * both. Unbind may run only once; a second call throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class WebImageViewActivity_ViewBinding implements Unbinder {
  private WebImageViewActivity target;

  private View rlImagesContainerView;

  @UiThread
  public WebImageViewActivity_ViewBinding(WebImageViewActivity target) {
    // This form searches the whole window decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebImageViewActivity_ViewBinding(final WebImageViewActivity target, View source) {
    this.target = target;

    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_images_container, "method 'onClick'");
    rlImagesContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebImageViewActivity target = this.target;
    // target doubles as the bound flag, so nulling it before clearing the fields makes a repeated
    // unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;

    rlImagesContainerView.setOnClickListener(null);
    rlImagesContainerView = null;
  }
}
