/*
 * ButterKnife binder for SmashEggCountView. The constructor finds tv_draw_count in the source view
 * and stores it in tvCount, and unbind clears that field again.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class SmashEggCountView_ViewBinding implements Unbinder {
    private SmashEggCountView target;

    public SmashEggCountView_ViewBinding(SmashEggCountView target) {
        // The one-argument form searches the target view itself.
        this(target, target);
    }

    public SmashEggCountView_ViewBinding(SmashEggCountView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView, and the error
        // names the field.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_draw_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        SmashEggCountView target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
    }
}
