/*
 * Binds RedPacketMineListActivity's navigationBar to the nb_redpacket view, and clears it on
 * unbind.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class RedPacketMineListActivity_ViewBinding implements Unbinder {
  private RedPacketMineListActivity target;

  public RedPacketMineListActivity_ViewBinding(RedPacketMineListActivity target) {
    // The decor view is the search root, so content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketMineListActivity_ViewBinding(RedPacketMineListActivity target, View source) {
    this.target = target;

    // A missing nb_redpacket or a view of the wrong type throws here.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nb_redpacket, "field 'navigationBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    RedPacketMineListActivity target = this.target;
    // The first unbind() nulls target, so a repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
  }
}
