/*
 * Shows a RecyclerView list of AnchorEntity cards on the coupon screen, each with a cover, nick,
 * city and age. onBindViewHolder fills the card and wires two clicks. The avatar area opens the
 * anchor's user detail. The choose button closes CouponActivity and, one second later, starts a
 * video call to that anchor from the activity that is current at that moment. Each bind also
 * reports a view of the anchor's uid.
 */
package com.dorlavan.xunai.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.uikit.SquareLayout;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.ui.activity.CouponActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list object, and the adapter
     * reads that object directly.
     */
    private List<AnchorEntity> anchors = new ArrayList<>();

    public CouponAdapter(List<AnchorEntity> anchors) {
        this.anchors = anchors;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        final AnchorEntity anchor = anchors.get(position);

        // The cover URL goes through ThumbnailUtil.thumbnailCover before GlideImageLoader loads it
        // into ivConpon as a rounded-rect image.
        GlideImageLoader.loadRoundRectImage(ThumbnailUtil.thumbnailCover(anchor.getCover_img()), 4, 0, holder.ivConpon);
        holder.tvAnchorNick.setText(anchor.getNick());
        // An empty or null city falls back to a fixed placeholder text, so a recycled card never
        // keeps its previous city.
        if (!TextUtils.isEmpty(anchor.getCity())) {
            holder.tvAnchorCity.setText(anchor.getCity());
        } else {
            holder.tvAnchorCity.setText("火星");
        }

        int age = anchor.getAge();
        // An age of 0 or below shows the unknown text; an age of 23 shows 23 followed by the age
        // suffix.
        if (age > 0) {
            holder.tvAnchorAge.setText(age + "岁");
        } else {
            holder.tvAnchorAge.setText("未知");
        }

        holder.slAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(AppManager.getInstance().currentActivity(), anchor);
            }
        });

        holder.tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.onEvent(v.getContext(), "CallFreeChat");
                // CouponActivity is finished first and the call is posted 1000 ms later, so
                // currentActivity() is read after the finish rather than at click time.
                AppManager.getInstance().finishActivity(CouponActivity.class);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallManager.beginVideoCall(AppManager.getInstance().currentActivity(), null , anchor, 1, "coupon");
                    }
                }, 1000);

            }
        });
        // Runs on every bind, so a card scrolled back into view is reported again.
        DataReportManager.ins().viewUser(anchor.getUid());
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }


    static class CouponViewHolder extends RecyclerView.ViewHolder {

        SquareLayout slAvatar;
        SquareImageView ivConpon;
        TextView tvAnchorNick;
        TextView tvAnchorAge;
        TextView tvAnchorCity;
        TextView tvChoose;
        LinearLayout llGift;

        CouponViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
