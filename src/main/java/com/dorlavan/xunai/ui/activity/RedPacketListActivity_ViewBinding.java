/*
 * Binds RedPacketListActivity's navigationBar, and routes tv_button clicks to the activity's
 * onClick. unbind() clears both the field and the listener.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class RedPacketListActivity_ViewBinding implements Unbinder {
  private RedPacketListActivity target;

  /**
   * tv_button has no activity field, so this reference is the only way unbind() can reach it to
   * remove the listener.
   */
  private View tvButtonView;

  public RedPacketListActivity_ViewBinding(RedPacketListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketListActivity_ViewBinding(final RedPacketListActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nb_redpacket, "field 'navigationBar'", NavigationBar.class);
    // Bound for its click only; the lookup throws if tv_button is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    tvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick compares the view id against tv_button.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketListActivity target = this.target;
    // Guards against a second unbind(), since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;

    // Detaching the listener drops its captured reference to the activity.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
