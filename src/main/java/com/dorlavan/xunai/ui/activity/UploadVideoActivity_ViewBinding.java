/*
 * Binds the views of UploadVideoActivity's layout into the activity's fields and routes taps on
 * the upload and camera buttons to its onClick, then undoes all of this in unbind. Each lookup is
 * required: a missing view or a view of the wrong type throws, with the quoted field description,
 * while the binding is being built. Clicks pass through DebouncingOnClickListener, which ignores a
 * repeated tap that comes too soon after the last. unbind clears the fields and listeners and can
 * be called only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class UploadVideoActivity_ViewBinding implements Unbinder {
  private UploadVideoActivity target;

  /**
   * The button views are kept so that unbind can detach their click listeners after the target's
   * fields are nulled.
   */
  private View btnUploadView;

  private View btnCameraView;

  public UploadVideoActivity_ViewBinding(UploadVideoActivity target) {
    // With only an activity, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public UploadVideoActivity_ViewBinding(final UploadVideoActivity target, View source) {
    this.target = target;

    View view;
    target.nbUploadVideo = Utils.findRequiredViewAsType(source, R.id.nbUploadVideo, "field 'nbUploadVideo'", NavigationBar.class);
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tvVideoTip, "field 'tvVideoTip'", TextView.class);
    target.tvVideoIntro = Utils.findRequiredViewAsType(source, R.id.tvVideoIntro, "field 'tvVideoIntro'", TextView.class);
    target.tvRuleOne = Utils.findRequiredViewAsType(source, R.id.tvRuleOne, "field 'tvRuleOne'", TextView.class);
    target.tvRuleTwo = Utils.findRequiredViewAsType(source, R.id.tvRuleTwo, "field 'tvRuleTwo'", TextView.class);
    target.tvRuleThree = Utils.findRequiredViewAsType(source, R.id.tvRuleThree, "field 'tvRuleThree'", TextView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    // The lookup and cast are done separately so the same view can be kept for unbind and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same onClick, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", Button.class);
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoActivity target = this.target;
    // Clearing the target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbUploadVideo = null;
    target.tvVideoTip = null;
    target.tvVideoIntro = null;
    target.tvRuleOne = null;
    target.tvRuleTwo = null;
    target.tvRuleThree = null;
    target.video = null;
    target.ivVideoCover = null;
    target.btnUpload = null;
    target.btnCamera = null;

    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
  }
}
