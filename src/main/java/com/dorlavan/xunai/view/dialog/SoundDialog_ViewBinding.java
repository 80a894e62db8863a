/*
 * Wires SoundDialog's views. ButterKnife.bind(dialog) locates this class by the target's name and
 * calls the one-argument constructor, which searches the dialog window's decor view, so
 * setContentView must run first. Required lookups throw when an id is absent or of the wrong type.
 * The constructor assigns the four view fields and routes clicks on the top mask and reset views
 * to the dialog's onClick.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevo.uikit.AdapterLinearLayout;
import com.dorlavan.xunai.R;

public class SoundDialog_ViewBinding implements Unbinder {
  private SoundDialog target;

  private View maskTopView;

  private View resetView;

  public SoundDialog_ViewBinding(SoundDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoundDialog_ViewBinding(final SoundDialog target, View source) {
    this.target = target;

    target.sbMic = Utils.findRequiredViewAsType(source, R.id.sb_mic, "field 'sbMic'", SeekBar.class);
    target.sbOther = Utils.findRequiredViewAsType(source, R.id.sb_other, "field 'sbOther'", SeekBar.class);
    target.sbAccompaniment = Utils.findRequiredViewAsType(source, R.id.sb_accompaniment, "field 'sbAccompaniment'", SeekBar.class);
    target.allReverberations = Utils.findRequiredViewAsType(source, R.id.all_reverberations, "field 'allReverberations'", AdapterLinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vMaskTop, "method 'onClick'");
    maskTopView = view;
    // The debouncing wrapper collapses rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears the dialog's fields and both listeners; a second call finds target null and throws.
    SoundDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.sbMic = null;
    target.sbOther = null;
    target.sbAccompaniment = null;
    target.allReverberations = null;

    maskTopView.setOnClickListener(null);
    maskTopView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
