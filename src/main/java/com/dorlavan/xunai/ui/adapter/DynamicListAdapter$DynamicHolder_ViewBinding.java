/*
 * Connects each view field of DynamicListAdapter.DynamicHolder to its view inside one inflated
 * item layout, and later releases those references. The constructor looks up every required id
 * under the given root view and stores the typed result in the matching holder field. unbind sets
 * the same fields back to null. The instance keeps the holder as its only state, so construction
 * comes first and unbind can succeed once: a second call finds the target already cleared and
 * throws. This field list has to match both the fields declared in DynamicHolder and the ids in
 * the item layout.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.ui.view.SimpleVideoView;

/**
 * Implements the butterknife Unbinder contract, so code that holds only an Unbinder can release
 * the holder's views without knowing the holder type.
 */
public class DynamicListAdapter$DynamicHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is non-null from construction until unbind, and unbind treats null as
   * its already-cleared marker.
   */
  private DynamicListAdapter.DynamicHolder target;

  /**
   * source is the root view to search, here the item view given to DynamicHolder. Every lookup
   * searches within it, so each id must be present in that layout.
   */
  public DynamicListAdapter$DynamicHolder_ViewBinding(DynamicListAdapter.DynamicHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and checks its class. A missing id or a wrong widget type
    // fails at once with an exception that quotes the description string, so a layout change shows
    // up when the first holder is created rather than later as a null field.
    target.avAvatar = Utils.findRequiredViewAsType(source, R.id.av_avatar, "field 'avAvatar'", AvatarView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tvIdentify'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.ivLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'ivLocationIcon'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llFavor = Utils.findRequiredViewAsType(source, R.id.ll_favor, "field 'llFavor'", LinearLayout.class);
    // The id and the field name differ here. The description quotes the field, so an error names
    // ivFavor even though the layout id is iv_favor_icon.
    target.ivFavor = Utils.findRequiredViewAsType(source, R.id.iv_favor_icon, "field 'ivFavor'", ImageView.class);
    target.tvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'tvFavor'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.svvWebVideo = Utils.findRequiredViewAsType(source, R.id.svv_web_video, "field 'svvWebVideo'", SimpleVideoView.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", ExpandGridView.class);
    target.ivSingle = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'ivSingle'", ImageView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.ivVoiceTag = Utils.findRequiredViewAsType(source, R.id.iv_voice_tag, "field 'ivVoiceTag'", ImageView.class);
  }

  /**
   * Nulls every view reference, so this holder no longer keeps the item's views reachable through
   * these fields.
   */
  @Override
  public void unbind() {
    DynamicListAdapter.DynamicHolder target = this.target;
    // Copying to a local and testing for null makes a repeated unbind fail loudly instead of
    // writing nulls into a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the field writes, so this instance is marked
    // as used even while the writes below run.
    this.target = null;

    // This list must name the same fields as the constructor. A field left out here keeps its view
    // after unbind.
    target.avAvatar = null;
    target.tvNick = null;
    target.tvIdentify = null;
    target.tvLevel = null;
    target.ivGender = null;
    target.tvTime = null;
    target.tvLabel = null;
    target.tvTitle = null;
    target.tvText = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.ivLocationIcon = null;
    target.tvRead = null;
    target.llShare = null;
    target.tvShare = null;
    target.llComment = null;
    target.tvComment = null;
    target.llFavor = null;
    target.ivFavor = null;
    target.tvFavor = null;
    target.llMessage = null;
    target.rlVideo = null;
    target.ivVideoCover = null;
    target.svvWebVideo = null;
    target.llPlay = null;
    target.ivPlayIcon = null;
    target.gvImages = null;
    target.ivSingle = null;
    target.tvSource = null;
    target.tvAd = null;
    target.ivMore = null;
    target.llButtons = null;
    target.ivStar = null;
    target.ivVoiceTag = null;
  }
}
