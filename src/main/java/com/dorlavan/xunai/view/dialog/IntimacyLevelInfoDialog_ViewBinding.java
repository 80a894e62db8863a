/*
 * Connects the tv_level and vMaskTop views of IntimacyLevelInfoDialog to its onClick. Each
 * listener forwards through DebouncingOnClickListener, and unbind detaches both listeners and
 * drops the target.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class IntimacyLevelInfoDialog_ViewBinding implements Unbinder {
    private IntimacyLevelInfoDialog target;

    private View tvLevelView;
    private View vMaskTopView;

    public IntimacyLevelInfoDialog_ViewBinding(IntimacyLevelInfoDialog target) {
        // With no source view given, the dialog window's decor view is used, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public IntimacyLevelInfoDialog_ViewBinding(final IntimacyLevelInfoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_level, "method 'onClick'");
        tvLevelView = view;
        // The debouncing listener filters out rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vMaskTop, "method 'onClick'");
        vMaskTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws instead of clearing the bindings twice.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        tvLevelView.setOnClickListener(null);
        tvLevelView = null;
        vMaskTopView.setOnClickListener(null);
        vMaskTopView = null;
    }
}
