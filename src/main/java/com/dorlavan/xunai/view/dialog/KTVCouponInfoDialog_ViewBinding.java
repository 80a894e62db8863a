/*
 * Injects ivBg into KTVCouponInfoDialog and sends clicks on rl_bg, rl_image_bg and tv_button to
 * its onClick. unbind clears the field, the listeners and the held views.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class KTVCouponInfoDialog_ViewBinding implements Unbinder {
  private KTVCouponInfoDialog target;

  private View rlBgView;
  private View rlImageBgView;
  private View tvButtonView;

  public KTVCouponInfoDialog_ViewBinding(KTVCouponInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public KTVCouponInfoDialog_ViewBinding(final KTVCouponInfoDialog target, View source) {
    this.target = target;

    View view;
    // The view id is looked up and cast to ImageView; a missing view or a wrong type throws right
    // away.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_bg, "method 'onClick'");
    rlBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // onClick has no case for rl_image_bg, so its taps do nothing. Because the view now has a
    // click listener, it consumes those taps, and they do not reach the listeners of views that
    // enclose it.
    view = Utils.findRequiredView(source, R.id.rl_image_bg, "method 'onClick'");
    rlImageBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    tvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local variable so the injected field can be cleared after this.target is set to
    // null.
    KTVCouponInfoDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivBg = null;

    rlBgView.setOnClickListener(null);
    rlBgView = null;
    rlImageBgView.setOnClickListener(null);
    rlImageBgView = null;
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
