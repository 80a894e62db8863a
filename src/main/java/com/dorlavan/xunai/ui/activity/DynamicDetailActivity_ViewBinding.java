/*
 * Links DynamicDetailActivity's annotated fields to views found under a root view, and routes
 * clicks on the date, share and send views to the activity's onClick. The one-argument constructor
 * uses the window's decor view as that root. unbind clears both the fields and the listeners, and
 * can run only once per binding.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  private DynamicDetailActivity target;

  /**
   * Listener-bearing views are kept so that unbind can detach their click handlers.
   */
  private View ivDateBtnView;

  private View ivShareBtnView;

  private View tvSendView;

  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.nbDynamicBar = Utils.findRequiredViewAsType(source, R.id.nb_dynamic_bar, "field 'nbDynamicBar'", NavigationBar.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.rlBgInput = Utils.findRequiredViewAsType(source, R.id.rl_bg_input, "field 'rlBgInput'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_date_btn, "field 'ivDateBtn' and method 'onClick'");
    target.ivDateBtn = Utils.castView(view, R.id.iv_date_btn, "field 'ivDateBtn'", ImageView.class);
    ivDateBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share and send views get only a click binding and no activity field.
    view = Utils.findRequiredView(source, R.id.iv_share_btn, "method 'onClick'");
    ivShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbDynamicBar = null;
    target.rlContainer = null;
    target.rlBgInput = null;
    target.etInput = null;
    target.ivDateBtn = null;

    ivDateBtnView.setOnClickListener(null);
    ivDateBtnView = null;
    ivShareBtnView.setOnClickListener(null);
    ivShareBtnView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
