/*
 * Binds RedPacketInfoActivity's navigationBar to the nb_redpacket view, and clears it again on
 * unbind.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class RedPacketInfoActivity_ViewBinding implements Unbinder {
  private RedPacketInfoActivity target;

  public RedPacketInfoActivity_ViewBinding(RedPacketInfoActivity target) {
    // Searches from the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketInfoActivity_ViewBinding(RedPacketInfoActivity target, View source) {
    this.target = target;

    // Throws if nb_redpacket is absent or is not a NavigationBar.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nb_redpacket, "field 'navigationBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    RedPacketInfoActivity target = this.target;
    // A second unbind() throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
  }
}
