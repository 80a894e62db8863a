/*
 * Shows one red packet as a header above a paged list of grab records, and the pull-to-refresh
 * base class drives that list. The header shows the sender, amount, claim progress and state, plus
 * either a grab button or a panel that opens a room. A refresh fetches both the packet details and
 * a record page, while load-more fetches only records, and each request stops when the fragment's
 * view is destroyed. A one-second timer posts to a main-thread handler that rewrites the countdown
 * text from the packet's begin and end times. A successful grab updates the shared packet object
 * in place and puts the new record at the top of the list without querying again.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lzy.widget.CircleImageView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.utils.DateUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.entity.response.RedPacketRecordListData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.RedPacketRecordListAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.RedPacketGrabDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RedPacketInfoFragment extends PTRListFragment<RedPacketRecordData> {
    /**
     * When true, the packet is being viewed from inside a live room, so addHeadView shows the
     * plain grab button even if the packet links to a room.
     */
    private boolean               mLiveRoom;
    /**
     * Shared by the header builder, the countdown handler and the grab callbacks; it is replaced
     * whole when _getRedPacketInfo returns and changed in place after a grab.
     */
    private RedPacketData         mRedPacketData;
    /**
     * Guards _getRedPacketInfo so repeated refreshes don't start a second details request while
     * one is still pending.
     */
    private boolean               loading;
    private RedPacketGrabDialog   mDialog;
    /**
     * Kept from createAdapter so the callbacks can notify it and the grab result can be put at the
     * top of its list.
     */
    private RedPacketRecordListAdapter mAdapter;
    /**
     * Set when the header is built so the timer handler can update it; it is null until then, and
     * the handler checks for that.
     */
    private TextView tvFinishTime;

    /**
     * Stores the packet and the live-room flag directly on the new instance; the request methods
     * read the packet's id, so it must be set before they run.
     */
    public static RedPacketInfoFragment newInstance(RedPacketData redPacketData, boolean liveRoom) {
        RedPacketInfoFragment fragment = new RedPacketInfoFragment();
        fragment.mRedPacketData = redPacketData;
        fragment.mLiveRoom = liveRoom;
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iRecyclerView.setBackgroundColor(Color.WHITE);
        // First tick comes after one second, then one every second; each tick only posts a message
        // and leaves all view access to the handler.
        timer.schedule(timerTask,1000,1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and clearing the handler makes a tick that is already
        // running skip its post, because the task reads the field once into a local before using
        // it.
        timer.cancel();
        handler = null;
    }

    @Override
    protected BaseRecyclerAdapter<RedPacketRecordData> createAdapter() {
        mAdapter = new RedPacketRecordListAdapter(this);
        return mAdapter;
    }

    @Override
    protected void doRefresh() {
        // Packet details and the record page are requested side by side; the details call returns
        // at once if one is already in flight.
        _getRedPacketInfo();
        Api.sDefaultService.getRedPacketRecordList(HttpParams.getRedPacketRecordListParams(mRedPacketData.getRid(), mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RedPacketRecordListData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        onRefreshFailed(ex);
                    }

                    @Override
                    public void onNext(RedPacketRecordListData data) {
                        super.onNext(data);
                        // Passes the page's records, taken from two levels inside the response, to
                        // the base class, which fills the adapter.
                        onRefreshSuccess(data.getList().getData());
                    }
                });
    }


    @Override
    protected void doLoadMore() {
        // Same request as doRefresh with the base class's current page number, but it does not
        // fetch the packet details again.
        Api.sDefaultService.getRedPacketRecordList(HttpParams.getRedPacketRecordListParams(mRedPacketData.getRid(), mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RedPacketRecordListData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        onLoadMoreFailed(ex);
                    }

                    @Override
                    public void onNext(RedPacketRecordListData data) {
                        super.onNext(data);
                        onLoadMoreSuccess(data.getList().getData());
                    }
                });
    }

    @Override
    protected void addHeadView() {
        // Without packet data the info header is skipped, and only the records title may be added.
        if (mRedPacketData != null) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_redpacket, null, false);
            iRecyclerView.getHeaderContainer().addView(headView, new LinearLayout.LayoutParams(-1, -2));
            CircleImageView civAvatar = headView.findViewById(R.id.civ_avatar);
            final AnchorEntity user_info = mRedPacketData.getUser_info();
            // Uses the default head image both when there is no user info and when the portrait
            // URL is empty.
            if (user_info != null && !TextUtils.isEmpty(user_info.getPortrait())) {
                GlideImageLoader.loadImage(user_info.getPortrait(), R.drawable.default_head, civAvatar);
            } else {
                civAvatar.setImageResource(R.drawable.default_head);
            }
            civAvatar.setBorderWidth(0);
            civAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the user info captured above, which may be null.
                    UserDetailActivity.start(getActivity(), user_info);
                }
            });
            TextView tvNick = headView.findViewById(R.id.tv_nick);
            // Falls back to the numeric uid when there is no remark nickname.
            String nick = String.valueOf(mRedPacketData.getUid());
            if (user_info != null && !TextUtils.isEmpty(user_info.getRemarksNick())) {
                nick = user_info.getRemarksNick();
            }
            tvNick.setText(nick);

            TextView tvPublishTime = headView.findViewById(R.id.tv_publish_time);
            // Create time is expected as yyyy-MM-dd HH:mm:ss text; if it fails to parse, the
            // publish-time view keeps its layout default.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date createDate = formatter.parse(mRedPacketData.getCreate_time());
                tvPublishTime.setText(DateUtils.formatDateTime(createDate));
            } catch (Exception e) {

            }

            TextView tvType = headView.findViewById(R.id.tv_type);
            TextView tvCoin = headView.findViewById(R.id.tv_coin);
            // Types 0 and 2 show the amount per packet using integer division, so 100 diamonds
            // over 3 packets shows 33; type 1 shows the total because the shares vary. Any other
            // type leaves both views unchanged.
            switch (mRedPacketData.getType()) {
                case 0:
                    tvType.setText("普通红包");
                    tvCoin.setText(mRedPacketData.getCoin() / mRedPacketData.getCount() + "钻/个");
                    break;
                case 1:
                    tvType.setText("随机红包");
                    tvCoin.setText("共" + String.valueOf(mRedPacketData.getCoin()) + "钻");
                    break;
                case 2:
                    tvType.setText("红包任务");
                    tvCoin.setText(mRedPacketData.getCoin() / mRedPacketData.getCount() + "钻/个");
                    break;
            }

            TextView tvCount = headView.findViewById(R.id.tv_count);
            TextView tvContent = headView.findViewById(R.id.tv_content);
            tvCount.setText("已抢" + mRedPacketData.getCurrent_count() + "/" + mRedPacketData.getCount() + "个");
            tvContent.setText(mRedPacketData.getContent());

            final TextView tvGrab1 = headView.findViewById(R.id.tv_grab_btn1);
            LinearLayout llGrab = headView.findViewById(R.id.ll_grab);
            CircleImageView civLiveRoom = headView.findViewById(R.id.civ_liveroom);
            ImageView ivGif = headView.findViewById(R.id.iv_gif);
            MultiRoomInfo live_room_info = mRedPacketData.getLive_room_info();
            // A packet tied to a live room, viewed outside a room, replaces the grab button with a
            // panel that opens the room; inside a room the plain grab button is used.
            if (live_room_info != null && !mLiveRoom) {
                tvGrab1.setVisibility(View.GONE);
                llGrab.setVisibility(View.VISIBLE);

                civLiveRoom.setBorderWidth(0);
                if (live_room_info.getTheme_info() != null && !TextUtils.isEmpty(live_room_info.getTheme_info().getTheme_icon())) {
                    GlideImageLoader.loadImage(live_room_info.getTheme_info().getTheme_icon(), 0, civLiveRoom);
                }

                // The animated indicator is cached on disk from its source data.
                Glide.with(getContext()).load("http://image.example/image/theme/live_room_volume.gif")
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new GlideDrawableImageViewTarget(ivGif));
            } else {
                tvGrab1.setVisibility(View.VISIBLE);
                llGrab.setVisibility(View.GONE);
            }

            TextView tvState = headView.findViewById(R.id.tv_state);
            // Stored so the timer handler can write the countdown here; its colour follows the
            // state set below.
            tvFinishTime = headView.findViewById(R.id.tv_finish_time);
            // State 1 (running) is shown in the highlight colour, while states 0 and 2 are grey;
            // unknown states keep the layout's colours.
            switch (mRedPacketData.getState()) {
                case 0:
                    tvState.setText("等待中");
                    tvState.setTextColor(Color.parseColor("#AAAAAA"));
                    tvFinishTime.setTextColor(Color.parseColor("#AAAAAA"));
                    break;
                case 1:
                    tvState.setText("进行中");
                    tvState.setTextColor(Color.parseColor("#F04A6D"));
                    tvFinishTime.setTextColor(Color.parseColor("#F04A6D"));
                    break;
                case 2:
                    tvState.setText("已完成");
                    tvState.setTextColor(Color.parseColor("#AAAAAA"));
                    tvFinishTime.setTextColor(Color.parseColor("#AAAAAA"));
                    break;
            }

            LinearLayout llDetail = headView.findViewById(R.id.ll_detail);
            llDetail.setVisibility(View.GONE);

            boolean canGrab = false;
            // Subtype 0 lets everyone grab. Anchors may also grab subtype 2, and other users
            // subtype 1.
            if (UserManager.ins().getUserEntity().isAnchor()) {
                canGrab = mRedPacketData.getSubtype() == 0 || mRedPacketData.getSubtype() == 2;
            } else {
                canGrab = mRedPacketData.getSubtype() == 0 || mRedPacketData.getSubtype() == 1;
            }

            RelativeLayout rlRedPacket = headView.findViewById(R.id.rl_redpacket);
            // Grabbing also needs the server's grab_enable flag at 1 and the packet running.
            // Example: a non-anchor viewing subtype 1 with grab_enable 1 and state 1 gets full
            // opacity and an active button; the same packet in state 0 is dimmed to half.
            canGrab = canGrab && (mRedPacketData.getGrab_enable() == 1) && mRedPacketData.getState() == 1;
            rlRedPacket.setAlpha(canGrab ? 1 : 0.5f);

            tvGrab1.setEnabled(canGrab);
            // The click handler checks this final copy as well as the enabled state, so a disabled
            // button never sends a request.
            final boolean enable = canGrab;
            tvGrab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enable) {
                        _grabRedPacket();
                    }
                }
            });

            llGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the linked room from the current foreground activity rather than from
                    // this fragment.
                    MultiRoomActivity.startActivity(AppManager.getInstance().currentActivity(), mRedPacketData.getLive_room_id(),0);
                }
            });
        }

        //在红包信息下面显示红包记录的标题
        if (iRecyclerView.getAdapter().getItemCount() > 0) {
            // The title row is added only when the adapter already has items at the time the
            // headers are built; its text depends on whether the packet is random (type 1).
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_redpacket_title, null, false);
            iRecyclerView.getHeaderContainer().addView(headView, new LinearLayout.LayoutParams(-1, -2));
            TextView tvTitle = headView.findViewById(R.id.tv_title);
            if (mRedPacketData.getType() == 1) {
                tvTitle.setText("看看大家手气");
            } else {
                tvTitle.setText("抢红包记录");
            }
        }
    }

    private void _getRedPacketInfo() {
        if (loading) return;
        // Set before the request and cleared in both onError and onNext, so the next refresh can
        // fetch again.
        loading = true;
        Api.sDefaultService.getRedPacketInfo(HttpParams.getRedPacketParams(mRedPacketData.getRid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RedPacketData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        loading = false;
                    }

                    @Override
                    public void onNext(RedPacketData data) {
                        super.onNext(data);
                        loading = false;
                        // Replaces the shared packet, so later countdown ticks use the new begin
                        // and end times; only the adapter is notified here.
                        mRedPacketData = data;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void _grabRedPacket() {
        Api.sDefaultService.grabRedPacket(HttpParams.getRedPacketParams(mRedPacketData.getRid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RedPacketRecordData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog stays up for the whole request and is dismissed in
                        // both onError and onNext.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        // Shows the server's message to the user.
                        ToastUtils.showLongToast(getContext(), ex.message);
                    }

                    @Override
                    public void onNext(RedPacketRecordData data) {
                        super.onNext(data);
                        dismissLoadingDialog();

                        // The claimed count goes up by one locally but never past the total, so
                        // 5/5 stays 5/5.
                        if (mRedPacketData.getCurrent_count() < mRedPacketData.getCount()) {
                            mRedPacketData.setCurrent_count(mRedPacketData.getCurrent_count() + 1);
                        }
                        // Marks this user as having grabbed, so a header built again later
                        // disables the button.
                        mRedPacketData.setGrab_enable(0);

                        // Copies the current list, inserts the new record at the top and gives it
                        // back to the adapter, so the user's own grab shows first without
                        // reloading.
                        List<RedPacketRecordData> list = new ArrayList<>(mAdapter.getList());
                        list.add(0, data);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();


                        // The dialog reference is kept so the detail button can dismiss it; both
                        // callbacks clear it.
                        mDialog = DialogUtil.showRedPacketGrabDialog(getContext(), mRedPacketData, data, new RedPacketGrabDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClickDetail(RedPacketGrabDialog dialog) {
                                mDialog.dismiss();
                                mDialog = null;
                            }

                            @Override
                            public void onCancel(RedPacketGrabDialog dialog) {
                                mDialog = null;
                            }
                        });
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment (normally the main thread) and can update views from timer ticks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (tvFinishTime!=null){
                        long currentTime = new Date().getTime();
                        // Times are in seconds and scaled to milliseconds with a long factor, so a
                        // begin of 100 s becomes 100000 ms. Before begin the view shows time to
                        // start, before end it shows time to end, and after that it shows the end
                        // time itself.
                        if (currentTime < mRedPacketData.getBegin_time() * 1000L){
                            String time = DateUtils.getCountDownTime(mRedPacketData.getBegin_time());
                            tvFinishTime.setText("距离开始：" + time);
                        }else if (currentTime < mRedPacketData.getEnd_time() * 1000L){
                            String time = DateUtils.getCountDownTime(mRedPacketData.getEnd_time());
                            tvFinishTime.setText("距离结束：" + time);
                        }else {
                            String time = DateUtils.getLastLoginTime(mRedPacketData.getEnd_time());
                            tvFinishTime.setText("结束时间：" + time);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's background thread; code 1 is the only code the handler acts on.
            Message message = new Message();
            message.what = 1;
            Handler h = handler;
            if (h != null) {
                h.sendMessage(message);
            }
        }
    };
}
