/*
 * Fills SmashEggSvgaView's idle player, smash player and egg image fields from its layout by id,
 * throwing if any is missing or of another type; unbind nulls them and may run only once.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorlavan.xunai.R;

public class SmashEggSvgaView_ViewBinding implements Unbinder {
  private SmashEggSvgaView target;

  public SmashEggSvgaView_ViewBinding(SmashEggSvgaView target) {
    this(target, target);
  }

  public SmashEggSvgaView_ViewBinding(SmashEggSvgaView target, View source) {
    this.target = target;

    // These fields must be set before SmashEggSvgaView's init configures the players, since init
    // uses them right after binding.
    target.svgaPlayer = Utils.findRequiredViewAsType(source, R.id.svga_player, "field 'svgaPlayer'", SVGAImageView.class);
    target.svgaSmashPlayer = Utils.findRequiredViewAsType(source, R.id.svga_smash_player, "field 'svgaSmashPlayer'", SVGAImageView.class);
    target.ivSmashEgg = Utils.findRequiredViewAsType(source, R.id.iv_smash_egg, "field 'ivSmashEgg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmashEggSvgaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.svgaPlayer = null;
    target.svgaSmashPlayer = null;
    target.ivSmashEgg = null;
  }
}
