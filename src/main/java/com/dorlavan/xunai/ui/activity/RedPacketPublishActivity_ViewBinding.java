/*
 * Connects RedPacketPublishActivity's annotated fields to the views in its layout and sends taps
 * on the type, start-time, audience and submit views to its onClick. The constructor looks up each
 * view by id and fails if one is missing or has the wrong type. It keeps the four clickable views
 * so that unbind can later detach their listeners and clear every bound field.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class RedPacketPublishActivity_ViewBinding implements Unbinder {
  private RedPacketPublishActivity target;

  private View tvTypeView;
  private View tvBeginTimeView;
  private View tvSubtypeView;
  private View tvButtonView;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set when this
   * runs.
   */
  public RedPacketPublishActivity_ViewBinding(RedPacketPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketPublishActivity_ViewBinding(final RedPacketPublishActivity target, View source) {
    this.target = target;

    View view;
    target.etCoin = Utils.findRequiredViewAsType(source, R.id.et_coin, "field 'etCoin'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    // Taps pass through DebouncingOnClickListener, which filters rapid repeat taps before
    // forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime' and method 'onClick'");
    target.tvBeginTime = Utils.castView(view, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    tvBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtype, "field 'tvSubtype' and method 'onClick'");
    target.tvSubtype = Utils.castView(view, R.id.tv_subtype, "field 'tvSubtype'", TextView.class);
    tvSubtypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    // The submit view has no field on the activity; it is kept here only so unbind can remove its
    // listener.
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
    RedPacketPublishActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCoin = null;
    target.etCount = null;
    target.etContent = null;
    target.tvType = null;
    target.tvBeginTime = null;
    target.tvSubtype = null;
    target.tvPrice = null;
    target.tvDiamond = null;

    // Clearing the listeners drops the views' references to the activity held by the click
    // callbacks.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvBeginTimeView.setOnClickListener(null);
    tvBeginTimeView = null;
    tvSubtypeView.setOnClickListener(null);
    tvSubtypeView = null;
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
