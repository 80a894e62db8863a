/*
 * Looks up the views of one anchor list row by id and stores each in the matching AnchorHolder
 * field, then clears those fields again on unbind. All lookups happen in the constructor.
 * Utils.findRequiredViewAsType throws if an id is missing from the row or the view has a different
 * type, and the quoted field name goes into that error. ButterKnife.bind in AnchorHolder's
 * constructor finds this class by the holder's class name, so the two must stay paired. unbind may
 * run only once, because the stored target is dropped on the first call.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class AnchorListAdapter$AnchorHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. It is set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    private AnchorListAdapter.AnchorHolder target;

    public AnchorListAdapter$AnchorHolder_ViewBinding(AnchorListAdapter.AnchorHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'nick'", TextView.class);
        target.signature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'signature'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvAgeDesc = Utils.findRequiredViewAsType(source, R.id.tvAgeDesc, "field 'tvAgeDesc'", TextView.class);
        target.llVideoBtn = Utils.findRequiredViewAsType(source, R.id.llVideoBtn, "field 'llVideoBtn'", LinearLayout.class);
        // vStatus is declared as a plain View because the adapter only sets its background, so the
        // untyped lookup is enough.
        target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
        target.weekRank = Utils.findRequiredViewAsType(source, R.id.rl_week_rank, "field 'weekRank'", RelativeLayout.class);
        target.rankAvatar = Utils.findRequiredViewAsType(source, R.id.iv_week_rank_avatar, "field 'rankAvatar'", CircleImageView.class);
        target.ivPendant = Utils.findRequiredViewAsType(source, R.id.iv_pendant, "field 'ivPendant'", ImageView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
        target.ivVoiceTag = Utils.findRequiredViewAsType(source, R.id.iv_voice_tag, "field 'ivVoiceTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        AnchorListAdapter.AnchorHolder target = this.target;
        // A second unbind finds target already null and fails loudly instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is nulled so the holder no longer keeps the row's views reachable through
        // these references after unbinding.
        target.ivCover = null;
        target.nick = null;
        target.signature = null;
        target.tvAge = null;
        target.tvAgeDesc = null;
        target.llVideoBtn = null;
        target.vStatus = null;
        target.tvStatus = null;
        target.tvLocation = null;
        target.tvIdentify = null;
        target.weekRank = null;
        target.rankAvatar = null;
        target.ivPendant = null;
        target.ivStar = null;
        target.ivVoiceTag = null;
    }
}
