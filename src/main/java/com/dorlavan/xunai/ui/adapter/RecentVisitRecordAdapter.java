/*
 * Recycler adapter for the list of people who viewed the current user. Each row is built from
 * item_anchor_search. A row tap sends the position and record to the base class's item listener.
 * Binding fills in the nick, avatar, visit time, last-active time, verification tag, distance and
 * star badge. vipEnable decides whether rows after the first show the nick and avatar in the
 * clear. setLocation compares the visitor's coordinates with the logged-in user's coordinates from
 * UserManager.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RecentVisitRecord;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class RecentVisitRecordAdapter extends BaseRecyclerAdapter<RecentVisitRecord> {
    /**
     * Only the value 1 unlocks every row. With the default 0, or any other value, rows from index
     * 1 on are masked.
     */
    private int vipEnable=0;

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_search, parent, false);
        final IViewHolder viewHolder = new RecentVisitRecordViewHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative adapter position is rejected before data.get, so a tap on a holder
                // with no valid position does nothing.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RecentVisitRecord anchorEntity = RecentVisitRecordAdapter.this.data.get(position);
                if (RecentVisitRecordAdapter.this.mOnItemClickListener != null) {
                    RecentVisitRecordAdapter.this.mOnItemClickListener.onItemClick(position, anchorEntity, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        RecentVisitRecord anchorEntity = data.get(position);
        String nick=anchorEntity.getUser_info().getRemarksNick();
        String avatar=ThumbnailUtil.avatar(anchorEntity.getUser_info().getPortrait());
        // Without VIP only the first visitor is shown in clear; the others get a masked nick and a blurred avatar
        if (vipEnable != 1 && position>0) {
            // Builds one asterisk per character of the nick, so a 3-character nick becomes "***"
            // and an empty nick stays empty.
            String replanceNick="";
            for(int i=0;i<nick.length();i++){
                replanceNick=replanceNick+"*";
            }
            nick=replanceNick;
            avatar=ThumbnailUtil.blur(avatar,50,1000);
        }
        RecentVisitRecordViewHolder recentVisitRecordViewHolder = (RecentVisitRecordViewHolder) holder;
        recentVisitRecordViewHolder.tvNick.setText(nick);
        // The visit timestamp is shown as DateUtils' last-login text followed by "看了你" ("viewed
        // you").
        String lastLoginTime= DateUtils.getLastLoginTime(anchorEntity.getUpdate_ts());
        recentVisitRecordViewHolder.tvSignature.setText(lastLoginTime+"看了你");
        GlideImageLoader.loadRoundRectImage(avatar,5,0, recentVisitRecordViewHolder.ivCover);
        // The visitor's active_time is formatted the same way and followed by "在线" ("online").
        String status = DateUtils.getLastLoginTime(anchorEntity.getUser_info().getActive_time());
        recentVisitRecordViewHolder.tvStatus.setText(status+"在线");
        // user_type 1 means verified (rank_title colour, bordered background). Every other value
        // shows the gray "未认证" tag. Both branches set text, colour and background, so a recycled
        // view keeps no styling from its previous row.
        if (anchorEntity.getUser_info().getUser_type() == 1) {
            recentVisitRecordViewHolder.tvIdentify.setText("已认证");
            recentVisitRecordViewHolder.tvIdentify.setTextColor(ContextCompat.getColor(recentVisitRecordViewHolder.itemView.getContext(), R.color.rank_title));
            recentVisitRecordViewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke);
        } else {
            recentVisitRecordViewHolder.tvIdentify.setText("未认证");
            recentVisitRecordViewHolder.tvIdentify.setTextColor(ContextCompat.getColor(recentVisitRecordViewHolder.itemView.getContext(), R.color.gray_cccccc));
            recentVisitRecordViewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke_gray);
        }
        setLocation(anchorEntity.getUser_info(), recentVisitRecordViewHolder.tvCity);

        // The badge appears only for anchors whose star info exists and has a star of 3 or more.
        // Stars 3, 4 and 5 each pick their own drawable. A star above 5 matches no case and leaves
        // the image unchanged.
        if (anchorEntity.getUser_info().isAnchor() && anchorEntity.getUser_info().getStar_info() != null && anchorEntity.getUser_info().getStar_info().getStar() >= 3) {
            recentVisitRecordViewHolder.ivStar.setVisibility(View.VISIBLE);
            switch (anchorEntity.getUser_info().getStar_info().getStar()) {
                case 3:
                    recentVisitRecordViewHolder.ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    recentVisitRecordViewHolder.ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    recentVisitRecordViewHolder.ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
            }
        } else {
            // Hidden in every other case, so a recycled row does not keep a badge from an earlier
            // binding.
            recentVisitRecordViewHolder.ivStar.setVisibility(View.GONE);
        }
    }

    public int getVipEnable() {
        return vipEnable;
    }


    /**
     * Only stores the flag. Rows already on screen keep their masking until the caller makes the
     * adapter rebind them.
     */
    public void setVipEnable(int vipEnable) {
        this.vipEnable = vipEnable;
    }

    /**
     * Its view fields are filled by ButterKnife.bind through the generated binding class.
     */
    static class RecentVisitRecordViewHolder extends IViewHolder {
        ImageView ivCover;
        TextView tvNick;
        TextView tvIdentify;
        LinearLayout llNick;
        TextView tvSignature;
        TextView tvStatus;
        TextView tvCity;
        ImageView ivStar;

        RecentVisitRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Hides the label when either side lacks a latitude or longitude string. Otherwise it writes
     * the whole-kilometre distance.
     */
    private void setLocation(AnchorEntity anchorEntity, TextView textView) {
        if (TextUtils.isEmpty(anchorEntity.getLat()) || TextUtils.isEmpty(anchorEntity.getLng())) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            textView.setVisibility(View.GONE);
            return;
        }
        // Double.parseDouble throws NumberFormatException on text that is not a number, and no
        // check here catches it.
        double anchorLat = Double.parseDouble(anchorEntity.getLat());
        double anchorLng = Double.parseDouble(anchorEntity.getLng());
        double userLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
        double userLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
        // Any coordinate of 0 or below is treated as unknown, so any negative latitude or
        // longitude also hides the label.
        if (anchorLat <= 0 || anchorLng <= 0 || userLat <= 0 || userLng <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        // The distance is divided by 1000 and truncated by the int cast, so 2750 becomes "2km" and
        // anything under 1000 shows "0km". The label is made visible again because an earlier row
        // bound to this view may have hidden it.
        int distanceInt = (int) (DistanceUtil.getDistance(anchorLng, anchorLat, userLng, userLat) / 1000);
        // This path shows the label and sets its text.
        textView.setVisibility(View.VISIBLE);
        textView.setText(distanceInt + "km");
    }
}
