/*
 * Connects GuideActivity's three view fields to their views in the given root and forwards their
 * clicks to GuideActivity.onClick. It keeps each view so unbind can detach the listeners later.
 * Construct it once the layout is set; unbind reverses the work and can run only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View view2131297560;

  private View view2131296960;

  private View view2131296961;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    view2131297560 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding, on top of the
    // isLogin guard in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLoginWechat, "field 'llLoginWechat' and method 'onClick'");
    target.llLoginWechat = Utils.castView(view, R.id.llLoginWechat, "field 'llLoginWechat'", LinearLayout.class);
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLoginPhone, "field 'llLoginPhone' and method 'onClick'");
    target.llLoginPhone = Utils.castView(view, R.id.llLoginPhone, "field 'llLoginPhone'", LinearLayout.class);
    view2131296960 = view;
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
    GuideActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgreement = null;
    target.llLoginWechat = null;
    target.llLoginPhone = null;

    view2131297560.setOnClickListener(null);
    view2131297560 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
  }
}
