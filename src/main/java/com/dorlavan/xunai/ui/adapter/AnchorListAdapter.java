/*
 * RecyclerView adapter that draws a list of AnchorEntity rows with cover, nick, signature, age,
 * work-status badge, city with distance, star badge and voice tag. onCreateViewHolder inflates a
 * row and attaches one click listener that forwards the row's current position and entity to the
 * base class's mOnItemClickListener. onBindViewHolder sets every view's content and visibility on
 * each bind because holders are reused, and it reports each bound uid through DataReportManager.
 * getLocation compares the entity's coordinates with the signed-in user's from UserManager.
 * onViewRecycled clears the cover image before the holder goes back to the pool.
 */
package com.dorlavan.xunai.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.AnchorListFragment;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class AnchorListAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    /**
     * Count kept for callers through the getter and setter. Setting it redraws every visible row.
     */
    private int mVoucherCount = 0;

    /**
     * Fragment that beginVideoCall hands the call to. It may be null, which beginVideoCall checks.
     */
    private AnchorListFragment mFragment;

    public AnchorListAdapter(AnchorListFragment fragment) {
        mFragment = fragment;
    }

    public int getmVoucherCount() {
        return mVoucherCount;
    }

    public void setmVoucherCount(int mVoucherCount) {
        this.mVoucherCount = mVoucherCount;
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anchor, parent, false);
        AnchorHolder viewHolder = new AnchorHolder(itemView);

        // The listener is created once per holder, so it reads the position at click time, not
        // bind time, and later moves or removals are respected.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position means this holder has no data item right now, so the click
                // is dropped instead of indexing data with it.
                if (position < 0) {
                    return;
                }
                AnchorEntity anchor = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, anchor, view);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        AnchorEntity anchor = data.get(position);

        // Both branches set visibility explicitly because a reused holder still carries the
        // previous row's state.
        if (anchor.isAnchor()) {
            ((AnchorHolder) holder).tvIdentify.setVisibility(View.VISIBLE);
        } else {
            ((AnchorHolder) holder).tvIdentify.setVisibility(View.GONE);
        }
        ((AnchorHolder) holder).nick.setText(anchor.getNick());
        ((AnchorHolder) holder).signature.setText(anchor.getSignature());

        int age = anchor.getAge();
        // Age controls both the age text and the video button. A zero or negative age hides the
        // button.
        if (age > 0) {
            ((AnchorHolder) holder).tvAge.setText("" + age);
            ((AnchorHolder) holder).tvAgeDesc.setText("岁");
            //要显示年龄就要显示视频聊天按钮
            ((AnchorHolder) holder).llVideoBtn.setVisibility(View.VISIBLE);
        } else {
            ((AnchorHolder) holder).llVideoBtn.setVisibility(View.GONE);
        }

        //封面
        if (!anchor.isShowInfo()) {
            int imgResId;
            // Gender 1 picks the male placeholder. Every other value, including an unset one,
            // picks the female placeholder.
            if (anchor.getGender() == 1) {
                imgResId = R.drawable.image_default_cover_male;
            } else {
                imgResId = R.drawable.image_default_cover_female;
            }

            // When info is hidden, no photo is fetched. The placeholder drawable is passed both as
            // the image and as the fallback.
            GlideImageLoader.loadImage(imgResId, imgResId, ((AnchorHolder) holder).ivCover);

        } else {
            // Prefers cover_img and falls back to portrait. Both URLs pass through
            // ThumbnailUtil.cover, and the fallback resource is 0.
            if (TextUtils.isEmpty(anchor.getCover_img())) {
                GlideImageLoader.loadImage(ThumbnailUtil.cover(anchor.getPortrait()), 0, ((AnchorHolder) holder).ivCover);
            } else {
                GlideImageLoader.loadImage(ThumbnailUtil.cover(anchor.getCover_img()), 0, ((AnchorHolder) holder).ivCover);
            }
        }

        // status_info must be non-null here, since it is read without a check.
        int mediaType = anchor.getStatus_info().getWork_status();

        // These defaults apply to any work_status the switch does not match, for example 0 or 6,
        // which shows the offline text and background.
        String status = "离线";

        int bg = R.drawable.bg_status_anchor_offline;

        switch (mediaType) {
            case 1:
                status = "活跃";
                bg = R.drawable.bg_status_layout_video;
                break;
            case 2:
                status = "在线";
                bg = R.drawable.bg_status_anchor_online;
                break;
            case 5:
                status = "语音中";
                bg = R.drawable.bg_status_anchor_video;
                break;
            // Statuses 3 and 5 share the same background and differ only in their text.
            case 3:
                status = "视频中";
                bg = R.drawable.bg_status_anchor_video;
                break;
            case 4:
                status = "勿扰";
                bg = R.drawable.bg_status_anchor_busy;
                break;
        }

        ((AnchorHolder) holder).vStatus.setBackgroundResource(bg);
        ((AnchorHolder) holder).tvStatus.setText(status);

        if (!TextUtils.isEmpty(anchor.getCity())) {
            ((AnchorHolder) holder).tvLocation.setVisibility(View.VISIBLE);
            // getLocation returns whole kilometres, truncated. For example, 25 is shown as the
            // city followed by " 25km". Any value of 10 or less shows the "under 10km" text, and
            // this includes the 0 returned when coordinates are missing.
            if (getLocation(anchor) > 10) {
                ((AnchorHolder) holder).tvLocation.setText(anchor.getCity() + " " + getLocation(anchor) + "km");
            } else {
                ((AnchorHolder) holder).tvLocation.setText(anchor.getCity() + " 小于10km");
            }

        } else {
            ((AnchorHolder) holder).tvLocation.setVisibility(View.GONE);
        }
        ((AnchorHolder) holder).weekRank.setVisibility(View.GONE);

        ((AnchorHolder) holder).ivPendant.setVisibility(View.GONE);

        // Only anchors with star_info and a star of 3 or more get the badge. Only stars 3, 4 and 5
        // have an image assigned.
        if (anchor.isAnchor() && anchor.getStar_info() != null && anchor.getStar_info().getStar() >= 3) {
            ((AnchorHolder) holder).ivStar.setVisibility(View.VISIBLE);
            switch (anchor.getStar_info().getStar()) {
                case 3:
                    ((AnchorHolder) holder).ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    ((AnchorHolder) holder).ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    ((AnchorHolder) holder).ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
            }
        } else {
            ((AnchorHolder) holder).ivStar.setVisibility(View.GONE);
        }

        /**
         * 红娘设置了接语音则显示语音接单标签
         */
        if (anchor.isAnchor() && anchor.getStar_info() != null && anchor.getStar_info().getStar_type() == 2) {
            ((AnchorHolder) holder).ivVoiceTag.setVisibility(View.VISIBLE);
        } else {
            ((AnchorHolder) holder).ivVoiceTag.setVisibility(View.GONE);
        }

        // Runs on every bind, so a row scrolled back into view reports the same uid again.
        DataReportManager.ins().viewUser(anchor.getUid());
    }


    /**
     * Returns 0 when any of the four coordinate strings is empty or any parsed value is 0 or less,
     * so those cases count as unknown. Double.parseDouble throws NumberFormatException for
     * non-numeric text.
     */
    private int getLocation(AnchorEntity entity) {
        if (TextUtils.isEmpty(entity.getLat()) || TextUtils.isEmpty(entity.getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            return 0;
        }
        double userLat = Double.parseDouble(entity.getLat());
        double userLng = Double.parseDouble(entity.getLng());
        double myLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
        double myLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
        if (userLat <= 0 || userLng <= 0 || myLat <= 0 || myLng <= 0) {
            return 0;
        }
        // Arguments go longitude first, then latitude, for each point.
        double distance = DistanceUtil.getDistance(userLng, userLat, myLng, myLat);
        // The cast truncates toward zero. For example, 12345.6 / 1000 = 12.3456, which gives 12.
        return (int) (distance / 1000);
    }

    private void beginVideoCall(AnchorEntity anchor) {
        if (mFragment != null) {
            // Passes call type 1 to the fragment, and does nothing without a fragment.
            mFragment.beginVideoCall(anchor, 1);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through
     * AnchorListAdapter$AnchorHolder_ViewBinding.
     */
    static class AnchorHolder extends IViewHolder {

        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvNick)
        TextView nick;
        @BindView(R.id.tvSignature)
        TextView signature;
        @BindView(R.id.tvAge)
        TextView tvAge;
        @BindView(R.id.tvAgeDesc)
        TextView tvAgeDesc;
        @BindView(R.id.llVideoBtn)
        LinearLayout llVideoBtn;
        @BindView(R.id.vStatus)
        View vStatus;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvLocation)
        TextView tvLocation;
        @BindView(R.id.tvIdentify)
        TextView tvIdentify;

        @BindView(R.id.rl_week_rank)
        RelativeLayout weekRank;
        @BindView(R.id.iv_week_rank_avatar)
        CircleImageView rankAvatar;

        @BindView(R.id.iv_pendant)
        ImageView ivPendant;
        @BindView(R.id.iv_star)
        ImageView ivStar;
        @BindView(R.id.iv_voice_tag)
        ImageView ivVoiceTag;

        public AnchorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 释放资源
     */
    @Override
    public void onViewRecycled(IViewHolder holder) {
        Log.i("AnchorListAdapter", "释放了");
        ((AnchorHolder) holder).ivCover.setImageDrawable(null);
        super.onViewRecycled(holder);
    }


}
