/*
 * Binds IntimacyActivity's container and navigation bar fields to views in the decor view and
 * clears them again in unbind. There are no click handlers; a second unbind throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class IntimacyActivity_ViewBinding implements Unbinder {
    private IntimacyActivity target;

    public IntimacyActivity_ViewBinding(IntimacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IntimacyActivity_ViewBinding(IntimacyActivity target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", FrameLayout.class);
        target.nbIntimacy = Utils.findRequiredViewAsType(source, R.id.nbIntimacy, "field 'nbIntimacy'", NavigationBar.class);
    }

    @Override
    public void unbind() {
        IntimacyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.nbIntimacy = null;
    }
}
