/*
 * Connects an AnchorTwoListAdapter.AnchorHolder to the views of one anchor card and later releases
 * them. The constructor looks up ten views by id in the card's root and writes them into the
 * holder's package-private fields, and unbind clears the same ten fields. The holder reaches this
 * class through ButterKnife.bind in its constructor, so every id here must exist in the view the
 * adapter passes in.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class AnchorTwoListAdapter$AnchorHolder_ViewBinding implements Unbinder
{
    /**
     * Holder being filled; it becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private AnchorTwoListAdapter.AnchorHolder target;

    @UiThread
    public AnchorTwoListAdapter$AnchorHolder_ViewBinding(AnchorTwoListAdapter.AnchorHolder target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        // vStatus is only typed as View, so this lookup checks presence but not class.
        target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.ivPendant = Utils.findRequiredViewAsType(source, R.id.iv_pendant, "field 'ivPendant'", ImageView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
        target.ivVoiceTag = Utils.findRequiredViewAsType(source, R.id.iv_voice_tag, "field 'ivVoiceTag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AnchorTwoListAdapter.AnchorHolder target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped before its fields are cleared, so any later unbind fails
        // the null check above.
        this.target = null;

        target.ivCover = null;
        target.tvNick = null;
        target.tvAge = null;
        target.tvLocation = null;
        target.ivBg = null;
        target.vStatus = null;
        target.tvStatus = null;
        target.ivPendant = null;
        target.ivStar = null;
        target.ivVoiceTag = null;
    }
}
