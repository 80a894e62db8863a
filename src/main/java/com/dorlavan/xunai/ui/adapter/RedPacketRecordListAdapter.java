/*
 * Turns RedPacketRecordData items into rows showing a grabber's avatar and one coloured line made
 * of nickname, state phrase and, for successful grabs, the diamond amount. onCreateViewHolder
 * attaches a row click that hands the position and item to the shared item listener.
 * onBindViewHolder loads the avatar, makes it open the user's profile through the fragment's
 * activity, and builds the line as a SpannableString with one colour span per part.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.fragment.RedPacketInfoFragment;

public class RedPacketRecordListAdapter extends BaseRecyclerAdapter<RedPacketRecordData> {

    /**
     * Supplies the activity used to open a user profile from the avatar.
     */
    private RedPacketInfoFragment mFragment;

    public RedPacketRecordListAdapter(RedPacketInfoFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_record, parent, false);
        IViewHolder viewHolder = new RedPacketRecordViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewHolder.getIAdapterPosition();
                // A negative position means the holder has no current item, so the click is
                // dropped.
                if (index < 0) {
                    return;
                }
                RedPacketRecordData data = RedPacketRecordListAdapter.this.data.get(index);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, data, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int index) {
        RedPacketRecordViewHolder viewHolder = (RedPacketRecordViewHolder) holder;
        String defaultNick = "";
        String nickText = "";
        String stateText = "";
        String coinText = "";

        RedPacketRecordData data = this.data.get(index);
        if (data.getUser_info() != null && !TextUtils.isEmpty(data.getUser_info().getPortrait())) {
            GlideImageLoader.loadImage(data.getUser_info().getPortrait(), 0, viewHolder.civAvatar);
        } else {
            // Resource 0 clears the avatar, so a recycled row does not show the previous user's
            // portrait.
            viewHolder.civAvatar.setImageResource(0);
        }
        viewHolder.civAvatar.setBorderWidth(0);
        viewHolder.civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(mFragment.getActivity(), data.getUser_info());
            }
        });
        defaultNick = String.valueOf(data.getUid());
        // Falls back to the uid as text when there is no user info or no remark nick.
        nickText = (data.getUser_info() == null || TextUtils.isEmpty(data.getUser_info().getRemarksNick())) ? defaultNick : data.getUser_info().getRemarksNick();
        // Only state 1 adds an amount; states 0 and 2 add a phrase with no amount, and any other
        // state leaves both parts empty, so only the nickname is shown.
        switch (data.getState()) {
            case 0:
                stateText = "正在拍摄中……";
                coinText = "";
                break;
            case 1:
                stateText = "抢得红包";
                coinText = data.getPoint() + "钻石";
                break;
            case 2:
                stateText = "所抢钻石已退回";
                coinText = "";
                break;
            default:
                stateText = "";
                coinText = "";
                break;
        }
        // Spans cover consecutive ranges. For example, nick "Ann" (3 chars), a 4-char phrase and
        // "5钻石" (3 chars) give colour ranges 0–3, 3–7 and 7–10.
        SpannableString styledText = new SpannableString(nickText + stateText + coinText);
        int start = 0;
        int end = nickText.length();
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#4D6786")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end += stateText.length();
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount span is added only when there is an amount, which happens only in state 1.
        if (!TextUtils.isEmpty(coinText)) {
            start = end;
            end += coinText.length();
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#F7AD37")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.tvContent.setText(styledText);

    }

    /**
     * Its two views are looked up once in the constructor and reused for each item bound to this
     * holder.
     */
    public static class RedPacketRecordViewHolder extends IViewHolder {

        CircleImageView civAvatar;
        TextView tvContent;
        RedPacketRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
