/*
 * Turns a list of RedPacketData into rows of a red-packet list. onCreateViewHolder inflates a row
 * and attaches a click that hands the position and item to the shared item listener, and
 * onBindViewHolder fills the row: avatar, nickname, publish time, type and amount, grab count,
 * live-room entry, state colours, whether grabbing is allowed, and countdown. The fragment given
 * at construction supplies the activity for opening a profile and carries out grabs, and the
 * live-room flag suppresses the live-room entry. The holder gets its views through the matching
 * binding class.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.RedPacketInfoActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.fragment.RedPacketListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RedPacketListAdapter extends BaseRecyclerAdapter<RedPacketData> {
    /**
     * Used to open user profiles from its activity and to perform a grab.
     */
    private RedPacketListFragment mFragment;
    /**
     * When true, rows never show the live-room entry and always show the grab button; it is also
     * passed on when the info screen opens.
     */
    private boolean mLiveRoom;

    public RedPacketListAdapter(RedPacketListFragment fragment, boolean liveRoom) {
        mFragment = fragment;
        mLiveRoom = liveRoom;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket, parent, false);
        IViewHolder viewHolder = new RedPacketViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means the holder has no current item, so the click is
                // dropped instead of indexing the data list.
                int index = viewHolder.getIAdapterPosition();
                if (index < 0) {
                    return;
                }
                RedPacketData data = RedPacketListAdapter.this.data.get(index);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, data, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int index) {
        // The cast holds because onCreateViewHolder creates only RedPacketViewHolder instances.
        RedPacketViewHolder viewHolder = (RedPacketViewHolder) holder;
        String defaultNick = "";
        String coinText = "";
        String contentText = "";

        RedPacketData data = this.data.get(index);
        AnchorEntity userInfo = data.getUser_info();
        // Without a portrait the default head is set explicitly, so a recycled row does not keep
        // the previous user's avatar.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPortrait())) {
            GlideImageLoader.loadImage(userInfo.getPortrait(), R.drawable.default_head, viewHolder.civAvatar);
        } else {
            viewHolder.civAvatar.setImageResource(R.drawable.default_head);
        }
        viewHolder.civAvatar.setBorderWidth(0);
        viewHolder.civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(mFragment.getActivity(), userInfo);
            }
        });
        defaultNick = String.valueOf(data.getUid());
        // The nickname falls back to the uid as text, for example uid 1024 with no remark nick
        // shows "1024".
        String nickName = (userInfo == null || TextUtils.isEmpty(userInfo.getRemarksNick())) ? defaultNick : userInfo.getRemarksNick();
        viewHolder.tvNick.setText(nickName);

        // Any failure, including a null or unparsable create_time, is swallowed and clears the
        // publish-time text.
        try {
            // create_time must match this pattern; the parsed date is then shown in the format
            // DateUtils produces.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(data.getCreate_time());
            viewHolder.tvPublishTime.setText(DateUtils.formatDateTime(date));
        } catch (Exception e) {
            viewHolder.tvPublishTime.setText("");
        }

        // Types 0 and 2 show a per-piece amount by integer division, so coin 100 over count 3
        // shows "33钻/个"; type 1 shows the total, for example "共100钻".
        switch (data.getType()) {
            case 0:
                viewHolder.tvType.setText("普通红包");
                int num = data.getCoin() / data.getCount();
                coinText = num + "钻/个";
                viewHolder.tvCoin.setText(coinText);
                break;
            case 1:
                viewHolder.tvType.setText("随机红包");
                coinText = "共" + data.getCoin() + "钻";
                viewHolder.tvCoin.setText(coinText);
                break;
            case 2:
                viewHolder.tvType.setText("红包任务");
                int num2 = data.getCoin() / data.getCount();
                coinText = num2 + "钻/个";
                viewHolder.tvCoin.setText(coinText);
                break;
        }
        // Shows grabbed over total, for example current 2 of count 5 gives "已抢2/5个".
        contentText = "已抢" + data.getCurrent_count() + "/" + data.getCount() + "个";
        viewHolder.tvCount.setText(contentText);
        viewHolder.tvContent.setText(data.getContent());

        MultiRoomInfo liveRoomInfo = data.getLive_room_info();
        // The live-room entry replaces the grab button only when the item has room info and the
        // list is not inside a live room.
        if (liveRoomInfo != null && !mLiveRoom) {
            viewHolder.tvGrabBtn1.setVisibility(View.GONE);
            viewHolder.llGrab.setVisibility(View.VISIBLE);

            viewHolder.civLiveroom.setBorderWidth(0);
            // With no theme icon, civLiveroom is cleared.
            if (liveRoomInfo.getTheme_info() != null && !TextUtils.isEmpty(liveRoomInfo.getTheme_info().getTheme_icon())) {
                GlideImageLoader.loadImage(liveRoomInfo.getTheme_info().getTheme_icon(), 0, viewHolder.civLiveroom);
            } else {
                Glide.clear(viewHolder.civLiveroom);
                viewHolder.civLiveroom.setImageDrawable(null);
            }
            // The animation is loaded into ivGif through a drawable target so it can play, with
            // the original source data kept in the disk cache.
            Glide.with(viewHolder.itemView.getContext()).load("http://image.example/image/theme/live_room_volume.gif").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(viewHolder.ivGif));
        } else {
            viewHolder.tvGrabBtn1.setVisibility(View.VISIBLE);
            viewHolder.llGrab.setVisibility(View.GONE);
        }


        // States 0 to 2 set the label and use one colour for both the state and finish-time texts;
        // only state 1 uses the highlight colour.
        switch (data.getState()) {
            case 0:
                viewHolder.tvState.setText("等待中");
                viewHolder.tvState.setTextColor(Color.parseColor("#AAAAAA"));
                viewHolder.tvFinishTime.setTextColor(Color.parseColor("#AAAAAA"));
                break;
            case 1:
                viewHolder.tvState.setText("进行中");
                viewHolder.tvState.setTextColor(Color.parseColor("#F04A6D"));
                viewHolder.tvFinishTime.setTextColor(Color.parseColor("#F04A6D"));
                break;
            case 2:
                viewHolder.tvState.setText("已完成");
                viewHolder.tvState.setTextColor(Color.parseColor("#AAAAAA"));
                viewHolder.tvFinishTime.setTextColor(Color.parseColor("#AAAAAA"));
                break;
        }

        // Anchors may grab subtypes 0 and 2, other users subtypes 0 and 1
        boolean ans = UserManager.ins().getUserEntity().isAnchor() ? data.getSubtype() != 0 && data.getSubtype() != 2 : data.getSubtype() != 0 && data.getSubtype() != 1;
        // Grabbing is enabled only when the subtype is allowed for this user, grab_enable is 1 and
        // state is 1. For example, a non-anchor with subtype 1, grab_enable 1 and state 1 gets
        // true, while an anchor with subtype 1 gets false.
        boolean enable = ans ? false : data.getGrab_enable() == 1 && data.getState() == 1;
        // Rows that cannot be grabbed are drawn at half opacity.
        viewHolder.rlRedpacket.setAlpha(enable ? 1.0F : 0.5F);
        viewHolder.tvGrabBtn1.setEnabled(enable);
        viewHolder.tvGrabBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the enable value captured at bind time, not on a fresh check of the
                // data.
                if (enable) {
                    mFragment.grabRedPacket(data);
                } else {
                    RedPacketInfoActivity.start(AppManager.getInstance().currentActivity(), data, mLiveRoom);
                }
            }
        });
        viewHolder.llGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's live room by its live_room_id from the activity that is current
                // at click time.
                MultiRoomActivity.startActivity(AppManager.getInstance().currentActivity(), data.getLive_room_id(), 0);

            }
        });
        // The countdown text is written last, after the state colours have been set.
        viewHolder.updateCountDownTime(data);

    }


    /**
     * Row views are looked up once in the constructor and reused for every item bound to this
     * holder.
     */
    public static class RedPacketViewHolder extends IViewHolder {
        CircleImageView civAvatar;
        TextView tvNick;
        TextView tvPublishTime;
        TextView tvType;
        TextView tvCoin;
        TextView tvCount;
        RelativeLayout rlRedpacket;
        TextView tvContent;
        TextView tvGrabBtn1;
        LinearLayout llGrab;
        CircleImageView civLiveroom;
        TextView tvState;
        TextView tvFinishTime;
        LinearLayout llDetail;
        ImageView ivGif;

        RedPacketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Begin and end times are in seconds and are scaled to milliseconds for comparison with
         * the clock. For example, with begin 1000, end 2000 and now 1,500,000 ms, the first check
         * fails and the second passes, so the countdown is to the end. Once the end has passed,
         * the end time itself is shown.
         */
        public void updateCountDownTime(RedPacketData data) {
            long now = new Date().getTime();
            if (now < data.getBegin_time() * 1000L) {
                String countDown = DateUtils.getCountDownTime(data.getBegin_time());
                tvFinishTime.setText("距离开始：" + countDown);
            } else if (now < data.getEnd_time() * 1000L) {
                String countDown = DateUtils.getCountDownTime(data.getEnd_time());
                tvFinishTime.setText("距离结束：" + countDown);
            } else {
                String time = DateUtils.getLastLoginTime(data.getEnd_time());
                tvFinishTime.setText("结束时间：" + time);
            }
        }

    }
}
