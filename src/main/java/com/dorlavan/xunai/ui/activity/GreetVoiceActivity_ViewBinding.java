/*
 * Connects GreetVoiceActivity's annotated view fields to views in a layout tree and clears them
 * again later. The one-argument constructor uses the window's decor view as the root, and the
 * two-argument constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind sets every field and the stored target to null, and a
 * second call throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class GreetVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null means the bindings have already been cleared.
   */
  private GreetVoiceActivity target;

  /**
   * Searches the whole window, so every bound id must be present in the inflated layout.
   */
  public GreetVoiceActivity_ViewBinding(GreetVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GreetVoiceActivity_ViewBinding(GreetVoiceActivity target, View source) {
    this.target = target;

    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.chat_voice_input, "field 'voiceBtn'", Button.class);
    target.mRecordingGroup = Utils.findRequiredViewAsType(source, R.id.voice_recording_view, "field 'mRecordingGroup'", ViewGroup.class);
    target.mRecordingIcon = Utils.findRequiredViewAsType(source, R.id.recording_icon, "field 'mRecordingIcon'", ImageView.class);
    target.mRecordingTips = Utils.findRequiredViewAsType(source, R.id.recording_tips, "field 'mRecordingTips'", TextView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nbGreet, "field 'navigationBar'", NavigationBar.class);
    target.mNoVoiceLl = Utils.findRequiredViewAsType(source, R.id.ll_no_voice, "field 'mNoVoiceLl'", LinearLayout.class);
    target.mVoiceLl = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'mVoiceLl'", LinearLayout.class);
    target.mVoicePb = Utils.findRequiredViewAsType(source, R.id.pb_voice, "field 'mVoicePb'", ProgressBar.class);
    target.mPlayLl = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'mPlayLl'", LinearLayout.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GreetVoiceActivity target = this.target;
    // Prevents a second unbind from clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceBtn = null;
    target.mRecordingGroup = null;
    target.mRecordingIcon = null;
    target.mRecordingTips = null;
    target.navigationBar = null;
    target.mNoVoiceLl = null;
    target.mVoiceLl = null;
    target.mVoicePb = null;
    target.mPlayLl = null;
    target.mDurationTv = null;
  }
}
