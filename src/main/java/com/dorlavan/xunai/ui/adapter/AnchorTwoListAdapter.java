/*
 * Shows AnchorEntity items as small cards for an anchor list fragment. onCreateViewHolder inflates
 * item_anchor_small, wraps it in an AnchorHolder and attaches one click listener that looks up the
 * row's current entity and forwards it to the inherited item-click listener. onBindViewHolder
 * fills each card from its entity: nick, optional age, a placeholder or thumbnail cover, a status
 * label with a matching background, city with distance from the logged-in user computed by
 * getLocation, star badge and voice tag. Each bind then reports the user as viewed through
 * DataReportManager.
 */
package com.dorlavan.xunai.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.AnchorListFragment;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class AnchorTwoListAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    private AnchorListFragment mFragment;

    /**
     * Voucher count stored on the adapter; changing it through setmVoucherCount redraws all rows.
     */
    private int mVoucherCount = 0;

    public AnchorTwoListAdapter(AnchorListFragment fragment) {
        this.mFragment = fragment;
    }

    public int getmVoucherCount() {
        return mVoucherCount;
    }

    public void setmVoucherCount(int mVoucherCount) {
        this.mVoucherCount = mVoucherCount;
        // Rebinds every row after the count changes.
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_small, parent, false);
        final AnchorHolder holder = new AnchorHolder(root);
        // The listener is attached once per holder at creation, not on every bind, so it reads the
        // position at click time instead of capturing one.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                // A negative adapter position means the holder has no current row; returning here
                // keeps data.get from being called with it.
                if (position < 0) {
                    return;
                }
                AnchorEntity entity = data.get(position);
                // The listener is optional; with none set a click does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        AnchorEntity entity = data.get(position);
        AnchorHolder anchorHolder = (AnchorHolder) holder;

        anchorHolder.tvNick.setText(entity.getNick());
        int age = entity.getAge();

        // 年龄
        if (age > 0) {
            // For example, age 23 becomes the text 23 followed by the age suffix; an age of 0 or
            // below goes to the GONE branch.
            anchorHolder.tvAge.setText(age + "岁");
            anchorHolder.tvAge.setVisibility(View.VISIBLE);
        } else {
            anchorHolder.tvAge.setVisibility(View.GONE);
        }

        // The background image is reset on every bind whatever the entity holds.
        anchorHolder.ivBg.setImageResource(R.drawable.bg_anchor_info);

        if (!entity.isShowInfo()) {
            // When isShowInfo is false no remote image is loaded; gender 1 picks the male
            // placeholder and any other value picks the female one.
            int imageCover = entity.getGender() == 1 ? R.drawable.image_default_cover_male : R.drawable.image_default_cover_female;
            anchorHolder.ivCover.setImageResource(imageCover);
        } else {
            // With info shown, cover_img is preferred; a null or empty cover falls back to the
            // portrait, and either URL goes through thumbnail448Cover before loading.
            if (TextUtils.isEmpty(entity.getCover_img())) {
                GlideImageLoader.loadImage(ThumbnailUtil.thumbnail448Cover(entity.getPortrait()), 0, anchorHolder.ivCover);
            } else {
                GlideImageLoader.loadImage(ThumbnailUtil.thumbnail448Cover(entity.getCover_img()), 0, anchorHolder.ivCover);
            }
        }

        // Work status 1 to 5 each select a label and background; any other value, including 0,
        // shows the offline label. Codes 3 and 5 share bg_status_anchor_video.
        int status = entity.getStatus_info().getWork_status();
        int bgRes = 0;
        String statusResutl = "";
        switch (status) {
            case 1:
                statusResutl = "活跃";
                bgRes = R.drawable.bg_status_layout_video;
                break;
            case 2:
                statusResutl = "在线";
                bgRes = R.drawable.bg_status_anchor_online;
                break;
            case 3:
                statusResutl = "视频中";
                bgRes = R.drawable.bg_status_anchor_video;
                break;
            case 4:
                statusResutl = "勿扰";
                bgRes = R.drawable.bg_status_anchor_busy;
                break;
            case 5:
                statusResutl = "语音中";
                bgRes = R.drawable.bg_status_anchor_video;
                break;
            default:
                statusResutl = "离线";
                bgRes = R.drawable.bg_status_anchor_offline;
                break;
        }
        anchorHolder.vStatus.setBackgroundResource(bgRes);
        anchorHolder.tvStatus.setText(statusResutl);

        // 位置
        if (!TextUtils.isEmpty(entity.getCity())) {
            anchorHolder.tvLocation.setVisibility(View.VISIBLE);
            // getLocation gives whole kilometres, or 0 when either side lacks usable coordinates.
            // Any value up to 10, including that 0, gets the fixed under-10km text, while for
            // example 25 shows as the city followed by " 25km".
            int distance = getLocation(entity);
            if (distance > 10) {
                anchorHolder.tvLocation.setText(entity.getCity() + " " + distance + "km");
            } else {
                anchorHolder.tvLocation.setText(entity.getCity() + " 小于10km");
            }
        } else {
            anchorHolder.tvLocation.setVisibility(View.GONE);
        }


        // 挂件
        anchorHolder.ivPendant.setVisibility(View.GONE);

        // 星级
        if (entity.isAnchor() && entity.getStar_info() != null && entity.getStar_info().getStar() >= 3) {
            // Only anchors with star_info and a star of 3 or more show the badge; stars 3, 4 and 5
            // each have their own drawable.
            anchorHolder.ivStar.setVisibility(View.VISIBLE);
            switch (entity.getStar_info().getStar()) {
                case 3:
                    anchorHolder.ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    anchorHolder.ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    anchorHolder.ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
            }
        } else {
            anchorHolder.ivStar.setVisibility(View.GONE);
        }

        // 语音标签
        if (entity.isAnchor() && entity.getStar_info() != null && entity.getStar_info().getStar_type() == 2) {
            // The voice tag uses the same anchor and star_info checks but tests star_type 2
            // instead of the star count.
            anchorHolder.ivVoiceTag.setVisibility(View.VISIBLE);
        } else {
            anchorHolder.ivVoiceTag.setVisibility(View.GONE);
        }

        // This runs on every bind, so a row scrolled back into view is reported again.
        DataReportManager.ins().viewUser(entity.getUid());
    }

    /**
     * Returns the distance between the entity and the logged-in user in whole kilometres,
     * truncated toward zero.
     */
    private int getLocation(AnchorEntity entity) {
        // Null or empty coordinate strings on either side return 0 before any parsing.
        if (TextUtils.isEmpty(entity.getLat()) || TextUtils.isEmpty(entity.getLng()) ||
                TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            return 0;
        }
        // A non-numeric coordinate string makes Double.parseDouble throw NumberFormatException.
        double startLatitude = Double.parseDouble(entity.getLat());
        double startLongitude = Double.parseDouble(entity.getLng());

        double endLatitude = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
        double endLongitude = Double.parseDouble(UserManager.ins().getUserEntity().getLng());

        // Any coordinate at or below zero also returns 0, so positions with a negative latitude or
        // longitude never get a distance.
        if (startLatitude <= 0 || startLongitude <= 0 || endLatitude <= 0 || endLongitude <= 0) {
            return 0;
        }

        // DistanceUtil takes longitude before latitude. Its result is divided by 1000 and cast to
        // int, so for example 12750.0 becomes 12.
        double length = DistanceUtil.getDistance(startLongitude, startLatitude, endLongitude, endLatitude);

        return (int) (length / 1000);
    }


    static class AnchorHolder extends IViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_nick)
        TextView tvNick;
        @BindView(R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.vStatus)
        View vStatus;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.iv_pendant)
        ImageView ivPendant;
        @BindView(R.id.iv_star)
        ImageView ivStar;
        @BindView(R.id.iv_voice_tag)
        ImageView ivVoiceTag;


        public AnchorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
