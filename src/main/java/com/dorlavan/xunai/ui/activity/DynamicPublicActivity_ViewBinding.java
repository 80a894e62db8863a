/*
 * Connects DynamicPublicActivity's view fields to the views in its layout and routes clicks on
 * five layouts (dynamic label, title input, video, image and text) to the activity's single
 * onClick. The constructor looks up each view by id under a root view and stores it into the
 * activity's fields. A view that is missing or of the wrong type makes the lookup throw, and the
 * description string names the field in that error. unbind reverses all of this and may run only
 * once per binding.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.DynamicPublicImageView;
import com.dorlavan.xunai.ui.view.DynamicPublicVideoView;

public class DynamicPublicActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind, which marks the binding as cleared.
   */
  private DynamicPublicActivity target;

  /**
   * These five fields keep the clickable views so unbind can later detach their listeners.
   */
  private View view2131297055;

  private View view2131297070;

  private View view2131297128;

  private View view2131297068;

  private View view2131297115;

  public DynamicPublicActivity_ViewBinding(DynamicPublicActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before this runs
    // or the lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicPublicActivity_ViewBinding(final DynamicPublicActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view before it is stored in its own field.
    View view;
    target.nbDynamic = Utils.findRequiredViewAsType(source, R.id.nb_dynamic, "field 'nbDynamic'", NavigationBar.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tvImage'", TextView.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.iv_text, "field 'ivText'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // tvLabelName is the label text this screen shows; the label picker screen can fill it with a
    // name through its result.
    target.tvLabelName = Utils.findRequiredViewAsType(source, R.id.tv_label_name, "field 'tvLabelName'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.llInputText = Utils.findRequiredViewAsType(source, R.id.ll_input_text, "field 'llInputText'", LinearLayout.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.dpivAddImage = Utils.findRequiredViewAsType(source, R.id.dpiv_add_image, "field 'dpivAddImage'", DynamicPublicImageView.class);
    target.dpvvAddVideo = Utils.findRequiredViewAsType(source, R.id.dpvv_add_video, "field 'dpvvAddVideo'", DynamicPublicVideoView.class);
    // All five clickable layouts call the same target.onClick, so the activity has to tell them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_dynamic_label, "method 'onClick'");
    view2131297055 = view;
    // The debouncing listener filters out rapid repeated taps before doClick forwards the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_title, "method 'onClick'");
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onClick'");
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_image, "method 'onClick'");
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onClick'");
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicPublicActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so any later unbind fails fast even if one of the
    // steps below throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the binding is
    // released.
    target.nbDynamic = null;
    target.ivVideo = null;
    target.tvVideo = null;
    target.ivImage = null;
    target.tvImage = null;
    target.ivText = null;
    target.tvText = null;
    target.tvLabelName = null;
    target.etTitle = null;
    target.llInputText = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.etText = null;
    target.dpivAddImage = null;
    target.dpvvAddVideo = null;

    // Removing each listener matters because the anonymous listeners capture target; a view that
    // outlives the activity would otherwise keep the activity alive.
    view2131297055.setOnClickListener(null);
    view2131297055 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
  }
}
