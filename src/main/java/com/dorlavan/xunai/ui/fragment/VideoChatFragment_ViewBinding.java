/*
 * Connects VideoChatFragment's annotated fields and click handler to the views in its inflated
 * layout. The constructor finds each required view by id, casts it to the field's type and assigns
 * it to the target. For the five clickable ids it also keeps the view and installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind undoes all of this: it clears
 * the target's fields and removes the listeners, and it may run only once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;

public class VideoChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared.
   */
  private VideoChatFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View ivSearchView;
  private View ivLayoutView;
  private View tvNotifyOpenView;
  private View ivSmashEggView;
  private View llGenderSwitchView;

  @UiThread
  public VideoChatFragment_ViewBinding(final VideoChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // The debouncing listener collapses rapid repeat clicks, then passes the clicked view to the
    // fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_layout, "field 'ivLayout' and method 'onClick'");
    target.ivLayout = Utils.castView(view, R.id.iv_layout, "field 'ivLayout'", ImageView.class);
    ivLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler, so each is found and cast in a single step.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.llNotification = Utils.findRequiredViewAsType(source, R.id.llNotification, "field 'llNotification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNotifyOpen, "field 'tvNotifyOpen' and method 'onClick'");
    target.tvNotifyOpen = Utils.castView(view, R.id.tvNotifyOpen, "field 'tvNotifyOpen'", TextView.class);
    tvNotifyOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_smash_egg, "field 'ivSmashEgg' and method 'onClick'");
    target.ivSmashEgg = Utils.castView(view, R.id.iv_smash_egg, "field 'ivSmashEgg'", ImageView.class);
    ivSmashEggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGenderSwitch, "field 'llGenderSwitch' and method 'onClick'");
    target.llGenderSwitch = Utils.castView(view, R.id.llGenderSwitch, "field 'llGenderSwitch'", LinearLayout.class);
    llGenderSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGenderSwitch = Utils.findRequiredViewAsType(source, R.id.tvGenderSwitch, "field 'tvGenderSwitch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatFragment target = this.target;
    // A second unbind call throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivLayout = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.llNotification = null;
    target.tvNotifyOpen = null;
    target.ivSmashEgg = null;
    target.llGenderSwitch = null;
    target.tvGenderSwitch = null;

    // Removing the listeners stops the views from keeping the fragment alive through the anonymous
    // classes.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivLayoutView.setOnClickListener(null);
    ivLayoutView = null;
    tvNotifyOpenView.setOnClickListener(null);
    tvNotifyOpenView = null;
    ivSmashEggView.setOnClickListener(null);
    ivSmashEggView = null;
    llGenderSwitchView.setOnClickListener(null);
    llGenderSwitchView = null;
  }
}
