/*
 * Fills a recycler list of user-activity rows. Each row shows another user's avatar, VIP mark,
 * nickname, level, an activity label and a greet button. onCreateViewHolder inflates a row and
 * attaches a row-click handler that forwards to the item-click listener inherited from
 * BaseRecyclerAdapter. onBindViewHolder fills the views from the UserActionData at that position.
 * It also wires the greet button to the OnUserActionListener passed to the constructor.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.UserActionData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.UserActionListFragment;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class UserActionListAdapter extends BaseRecyclerAdapter<UserActionData> {
    /**
     * Receives greet-button taps. It may be null, in which case taps are ignored.
     */
    private OnUserActionListener mListener;
    private UserActionListFragment mFragment;

    public UserActionListAdapter(UserActionListFragment fragment, OnUserActionListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_action, parent, false);
        final IViewHolder viewHolder = new UserActionHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for different rows. Any position outside data, such as a row
                // being removed, drops the click.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0 || position >= data.size()) {
                    return;
                }

                UserActionData item = data.get(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        // Every item is expected to carry user info, which the lines below read without a null
        // check.
        final UserActionData item = data.get(position);

        UserActionHolder actionHolder = (UserActionHolder) holder;

        //头像
        actionHolder.avAvatar.setAvatarUrl(ThumbnailUtil.avatar(item.getUser_info().getPortrait()));
        //是否VIP
        actionHolder.avAvatar.setVip(item.getUser_info().getVip());
        //昵称
        actionHolder.tvNick.setText(item.getUser_info().getRemarksNick());

        // A missing account counts as level 0, and level 0 hides the badge. For example, level 5
        // shows Lv.5.
        int userLevel = item.getUser_info().getUser_account() != null ? item.getUser_info().getUser_account().getLevel() : 0;
        if (userLevel == 0) {
            actionHolder.tvLevel.setVisibility(View.GONE);
        } else {
            actionHolder.tvLevel.setVisibility(View.VISIBLE);
            actionHolder.tvLevel.setText("Lv." + userLevel);
        }

        // The signed-in user's entity, used only to tell whether a type 2 action targets that
        // user.
        AnchorEntity entity = UserManager.ins().getUserEntity();
        // Defaults are dark text with the online label. A type 2 action aimed at someone else
        // keeps these defaults, and any type not listed clears the label.
        int actionColor = Color.parseColor("#333333");
        String actionDes = "上线了";
        switch (item.getType()) {
            case 0:
                actionDes = "新人注册";
                break;
            case 1:
                actionDes = "上线了";
                break;
            case 2:
                // A type 2 row switches to the highlight color and the watching-you label only
                // when the current user is the target.
                if (item.getTarget_uid() == entity.getUid()) {
                    actionColor = Color.parseColor("#CE59F2");
                    actionDes = "正在看你";
                }
                break;
            case 3:
                actionColor = Color.parseColor("#CE59F2");
                actionDes = "充值了";
                break;
            case 4:
                actionColor = Color.parseColor("#CE59F2");
                actionDes = "打视频";
                break;
            case 5:
                actionColor = Color.parseColor("#CE59F2");
                actionDes = "赠送礼物";
                break;
            default:
                actionDes = "";
                break;
        }

        actionHolder.tvStatus.setText(actionDes);
        actionHolder.tvStatus.setTextColor(actionColor);

        // The greeted state only restyles the button. The button stays clickable, and the tap
        // handler below filters those taps out.
        if (item.getIs_greet() == 1) {      //已问候
            actionHolder.tvBtnTitle.setBackgroundResource(R.drawable.bg_btn_greet_disable);
            actionHolder.tvBtnTitle.setTextColor(Color.parseColor("#555555"));
        } else {     //未问候
            actionHolder.tvBtnTitle.setBackgroundResource(R.drawable.bg_btn_greet_enable);
            actionHolder.tvBtnTitle.setTextColor(Color.parseColor("#CE59F2"));
        }

        // A new listener is set on every bind so it closes over this row's item and position,
        // replacing the one left by the holder's previous item.
        actionHolder.llButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so if it has become 1 since binding, the tap is
                // ignored even before the row is rebound.
                if (item.getIs_greet() == 1) {      //已问候
                    return;
                }
                if (mListener != null) {
                    mListener.onClickGreet(item, position);
                }
            }
        });
    }

    /**
     * Row views from item_user_action, bound by ButterKnife. The fields stay non-private so the
     * binding class can assign them.
     */
    static class UserActionHolder extends IViewHolder {
        @BindView(R.id.av_avatar)
        AvatarView avAvatar;
        @BindView(R.id.tv_nick)
        TextView tvNick;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.ll_button)
        LinearLayout llButton;
        @BindView(R.id.tv_btn_title)
        TextView tvBtnTitle;

        public UserActionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called only for rows whose greet flag is not 1. position is the one the row was bound at.
     */
    public interface OnUserActionListener {
        void onClickGreet(UserActionData item, int position);
    }
}
