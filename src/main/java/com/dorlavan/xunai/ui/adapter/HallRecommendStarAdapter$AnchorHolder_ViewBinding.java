/*
 * Binds and releases the avatar and nickname views of a HallRecommendStarAdapter.AnchorHolder. The
 * constructor looks each view up by id under the source view and writes it into the holder's
 * field. unbind then clears those fields so the holder no longer holds the views.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class HallRecommendStarAdapter$AnchorHolder_ViewBinding implements Unbinder {
  private HallRecommendStarAdapter.AnchorHolder target;

  @UiThread
  public HallRecommendStarAdapter$AnchorHolder_ViewBinding(HallRecommendStarAdapter.AnchorHolder target,
      View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
  }

  @Override
  public void unbind() {
    HallRecommendStarAdapter.AnchorHolder target = this.target;
    // The first unbind nulls target, so any later call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civAvatar = null;
    target.tvNick = null;
  }
}
