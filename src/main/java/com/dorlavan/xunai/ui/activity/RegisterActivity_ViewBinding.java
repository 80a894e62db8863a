/*
 * Binds RegisterActivity's views with ButterKnife. The constructor looks up each required view by
 * ID in the source view, casts it, and assigns it to the activity's field. It also attaches a
 * DebouncingOnClickListener that forwards taps to the activity's onClick. The clickable views are
 * kept here so unbind can detach their listeners. unbind then clears the activity's fields and may
 * be called only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131297778;

  private View view2131297777;

  private View view2131296410;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no source given, lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes ButterKnife throw with the quoted description, so the
    // layout and the fields must match.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSexMale, "field 'tvSexMale' and method 'onClick'");
    target.tvSexMale = Utils.castView(view, R.id.tvSexMale, "field 'tvSexMale'", TextView.class);
    // Kept only so unbind can remove this listener later.
    view2131297778 = view;
    // Debouncing ignores rapid repeat clicks, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSexFemale, "field 'tvSexFemale' and method 'onClick'");
    target.tvSexFemale = Utils.castView(view, R.id.tvSexFemale, "field 'tvSexFemale'", TextView.class);
    view2131297777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.tvSexMale = null;
    target.tvSexFemale = null;
    target.btnRegister = null;

    view2131297778.setOnClickListener(null);
    view2131297778 = null;
    view2131297777.setOnClickListener(null);
    view2131297777 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
  }
}
