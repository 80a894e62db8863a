/*
 * Looks up the three views of a VIP settings row by resource id, stores them in the holder's
 * fields, and can later clear them. The constructor fills every field at once, and each lookup
 * throws if the layout lacks that id. unbind can run only once: it drops its own reference first,
 * so a second call hits the state check and throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.dorlavan.xunai.R;

public class VipSettingsAdapter$VipSettingsViewHolder_ViewBinding implements Unbinder {
  private VipSettingsAdapter.VipSettingsViewHolder target;

  public VipSettingsAdapter$VipSettingsViewHolder_ViewBinding(
      VipSettingsAdapter.VipSettingsViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sbSwitch = Utils.findRequiredViewAsType(source, R.id.sb_switch, "field 'sbSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    VipSettingsAdapter.VipSettingsViewHolder target = this.target;
    // Clearing target just below makes this check fail on any later call, instead of nulling
    // fields that may belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.sbSwitch = null;
  }
}
