/*
 * Connects UserDetailLeftFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it, and stores it in the fragment's fields. It also attaches a debounced click
 * listener that forwards taps on the private-video block to the fragment's onClick. unbind
 * reverses all of this once, clearing every field and removing the listener.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SimpleVideoView;

public class UserDetailLeftFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  private UserDetailLeftFragment target;

  /**
   * Kept only so that unbind can remove the click listener it attached.
   */
  private View privateVideoView;

  public UserDetailLeftFragment_ViewBinding(final UserDetailLeftFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // shows up as soon as the binding is created.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.spvVideo = Utils.findRequiredViewAsType(source, R.id.spvVideo, "field 'spvVideo'", SimpleVideoView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.llSignature, "field 'llSignature'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.ivVoiceTag = Utils.findRequiredViewAsType(source, R.id.iv_voice_tag, "field 'ivVoiceTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_private_video, "field 'rlPrivateVideo' and method 'onClick'");
    target.rlPrivateVideo = Utils.castView(view, R.id.rl_private_video, "field 'rlPrivateVideo'", RelativeLayout.class);
    privateVideoView = view;
    // DebouncingOnClickListener drops taps that come very close together, so a fast double tap on
    // the private video opens one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivPrivateCover = Utils.findRequiredViewAsType(source, R.id.iv_private_cover, "field 'ivPrivateCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserDetailLeftFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvSignature = null;
    target.tvNick = null;
    target.vStatus = null;
    target.tvStatus = null;
    target.spvVideo = null;
    target.llSignature = null;
    target.tvLocation = null;
    target.ivStar = null;
    target.ivVoiceTag = null;
    target.rlPrivateVideo = null;
    target.ivPrivateCover = null;

    // Removing the listener ends the link to target that the click handler's closure still holds.
    privateVideoView.setOnClickListener(null);
    privateVideoView = null;
  }
}
