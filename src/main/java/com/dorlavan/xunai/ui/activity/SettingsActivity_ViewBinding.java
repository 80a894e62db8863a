/*
 * Binds SettingsActivity's view fields and click handling with ButterKnife's Utils helpers. The
 * constructor looks up each required view in the source view, assigns the activity's fields, and
 * gives seven rows a DebouncingOnClickListener. Each listener forwards to
 * SettingsActivity.onClick, which dispatches on the view id. unbind reverses this once, clearing
 * the fields and listeners.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Held only so unbind can remove the listeners; llExitView is the same view as target.llExit,
   * and the other six have no field in the activity.
   */
  private View llExitView;
  private View llLogoffView;
  private View llCustomerView;
  private View llVideoParamsView;
  private View llAboutUsView;
  private View llCleanView;
  private View llPermissionView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's view hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;
    // The findRequired lookups throw, quoting the description string, when the id is absent or the
    // view has another type, so a layout missing any of these ids cannot be bound.
    target.nbSettings = Utils.findRequiredViewAsType(source, R.id.nbSettings, "field 'nbSettings'", NavigationBar.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    View view;
    // llExit is both a field and a click target, so it is found once as a plain View, cast for the
    // field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.llExit, "field 'llExit' and method 'onClick'");
    target.llExit = Utils.castView(view, R.id.llExit, "field 'llExit'", LinearLayout.class);
    llExitView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a fast
    // double tap cannot open a screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_clean_size, "field 'tvCleanSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_logoff, "method 'onClick'");
    llLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'onClick'");
    llCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_params, "method 'onClick'");
    llVideoParamsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
    llAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onClick'");
    llCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_permission, "method 'onClick'");
    llPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbSettings = null;
    target.ivSettings = null;
    target.tvSettings = null;
    target.llExit = null;
    target.tvVersion = null;
    target.tvCleanSize = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so these
    // views no longer keep it reachable.
    llExitView.setOnClickListener(null);
    llExitView = null;
    llLogoffView.setOnClickListener(null);
    llLogoffView = null;
    llCustomerView.setOnClickListener(null);
    llCustomerView = null;
    llVideoParamsView.setOnClickListener(null);
    llVideoParamsView = null;
    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;
    llCleanView.setOnClickListener(null);
    llCleanView = null;
    llPermissionView.setOnClickListener(null);
    llPermissionView = null;
  }
}
