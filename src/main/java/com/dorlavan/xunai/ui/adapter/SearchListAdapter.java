/*
 * Shows search results as rows of item_anchor_search, filled straight from each AnchorEntity in
 * the inherited data list. A click handler set in onCreateViewHolder resolves the holder's
 * position at click time and passes the entity to the base class's mOnItemClickListener.
 * onBindViewHolder sets the nickname, signature, avatar, last-active text, verification badge,
 * distance and star badge. setLocation compares the entity's coordinates with the logged-in user's
 * coordinates from UserManager. The verification badge depends on user_type, while the star badge
 * depends on isAnchor().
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
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DistanceUtil;

public class SearchListAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_search, parent, false);
        final SearchViewHolder viewHolder = new SearchViewHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the click happens because the holder may be
                // showing another item by then; negative positions are ignored.
                final int adapterPosition = viewHolder.getIAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                final AnchorEntity entity = data.get(adapterPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapterPosition, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        AnchorEntity entity = data.get(position);
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        viewHolder.tvNick.setText(entity.getNick());
        viewHolder.tvSignature.setText(entity.getSignature());
        // The portrait is loaded as given, without the thumbnail step RelationListAdapter uses.
        GlideImageLoader.loadRoundRectImage(entity.getPortrait(), 5, 0, viewHolder.ivCover);
        String loginText = DateUtils.getLastLoginTime(entity.getActive_time());
        viewHolder.tvStatus.setText(loginText + "在线");
        // Only user_type 1 gets the verified style; any other value gets the unverified one. Both
        // branches set all three properties so a recycled row never keeps the old style.
        if (entity.getUser_type() == 1) {
            viewHolder.tvIdentify.setText("已认证");
            viewHolder.tvIdentify.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.rank_title));
            viewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke);
        } else {
            viewHolder.tvIdentify.setText("未认证");
            viewHolder.tvIdentify.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.gray_cccccc));
            viewHolder.tvIdentify.setBackgroundResource(R.drawable.bg_rank_follow_stoke_gray);
        }

        setLocation(entity, viewHolder.tvCity);


        // The star badge needs isAnchor(), a present star_info and a star of at least 3; star 5,
        // for example, shows anchor_level_5, and everything else hides the badge.
        if (entity.isAnchor()) {
            if (entity.getStar_info() != null && entity.getStar_info().getStar() >= 3) {
                viewHolder.ivStar.setVisibility(View.VISIBLE);
                switch (entity.getStar_info().getStar()) {
                    case 3:
                        viewHolder.ivStar.setImageResource(R.drawable.anchor_level_3);
                        break;
                    case 4:
                        viewHolder.ivStar.setImageResource(R.drawable.anchor_level_4);
                        break;
                    case 5:
                        viewHolder.ivStar.setImageResource(R.drawable.anchor_level_5);
                        break;
                }
            } else {
                viewHolder.ivStar.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivStar.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the distance in whole kilometres, truncated: 1,999 m gives (int) 1.999 = 1, shown as
     * "1km". The view is hidden when any coordinate string is empty or any parsed value is zero or
     * negative, and a non-numeric string makes Double.parseDouble throw.
     */
    private void setLocation(AnchorEntity entity, TextView tvCity) {
        if (!TextUtils.isEmpty(entity.getLat()) && !TextUtils.isEmpty(entity.getLng()) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            double lat = Double.parseDouble(entity.getLat());
            double lng = Double.parseDouble(entity.getLng());
            double mylat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double mylng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
            if (lat <= 0 || lng <= 0 || mylat <= 0 || mylng <= 0) {
                tvCity.setVisibility(View.GONE);
                return;
            }
            // Each point is passed longitude first, then latitude.
            double dis = DistanceUtil.getDistance(lng, lat, mylng, mylat);
            int disKm = (int) (dis / 1000);
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(disKm + "km");
        } else {
            tvCity.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind fills these package-private fields through the generated binding.
     */
    static class SearchViewHolder extends IViewHolder {
        ImageView ivCover;
        TextView tvNick;
        TextView tvIdentify;
        LinearLayout llNick;
        TextView tvSignature;
        TextView tvStatus;
        TextView tvCity;
        ImageView ivStar;

        SearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
