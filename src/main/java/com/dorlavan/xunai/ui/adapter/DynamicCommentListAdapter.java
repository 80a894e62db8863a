/*
 * Displays comments from BaseRecyclerAdapter's data list, one row per DynamicCommentData. Each row
 * shows the commenter's avatar, VIP state and nick, plus a level tag when the level is above zero.
 * The content carries a coloured reply-to prefix when there is one, followed by a floor number and
 * a time string. Row clicks go to mOnItemClickListener, and avatar clicks open the commenter's
 * detail screen.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.DynamicCommentData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.fragment.DynamicCommentListFragment;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicCommentListAdapter extends BaseRecyclerAdapter<DynamicCommentData> {

    private DynamicCommentListFragment fragment;

    public DynamicCommentListAdapter(DynamicCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_comment, parent, false);
        final IViewHolder viewHolder = new DynamicCommentHolder(root);
        // Attached once per created holder; the position is looked up at click time, so it stays
        // correct after rows move.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position has no item in data, so the click is dropped.
                if (position < 0) {
                    return;
                }
                DynamicCommentData dynamicComment = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dynamicComment, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IViewHolder iViewHolder, final int position) {
        final DynamicCommentData item = data.get(position);

        final DynamicCommentHolder holder = (DynamicCommentHolder) iViewHolder;

        // Replaced on each bind, so a recycled row opens the user of its current item.
        holder.avAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(iViewHolder.itemView.getContext(), item.getUser_info());
            }
        });
        AnchorEntity anchor = item.getUser_info();
        // With no user info, the avatar and nick are cleared and the VIP badge reset.
        if (anchor != null) {
            // An empty portrait clears the avatar URL, so a reused row never shows a previous
            // user's picture.
            if (!TextUtils.isEmpty(anchor.getPortrait())) {
                holder.avAvatar.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(anchor.getPortrait()));
            } else {
                holder.avAvatar.setAvatarUrl("");
            }
            holder.avAvatar.setVip(anchor.getVip());
            holder.tvNick.setText(anchor.getRemarksNick());
        } else {
            holder.avAvatar.setAvatarUrl("");
            holder.avAvatar.setVip(0);
            holder.tvNick.setText("");
        }
        // Missing account info or level 0 hides the tag; level 5 shows "Lv.5".
        if (item.getAccount_info() != null && item.getAccount_info().getLevel() > 0) {
            holder.tvLevel.setVisibility(View.VISIBLE);
            holder.tvLevel.setText("Lv." + item.getAccount_info().getLevel());
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The prefix is added only when the reply target has a non-empty nick. For the nick "Ann",
        // the label spans characters 0..2 and the nick spans 2..5, and the colon at index 5 keeps
        // the default colour.
        if (item.getReplyto_userinfo() != null) {
            AnchorEntity replyAnchor = item.getReplyto_userinfo();
            if (!TextUtils.isEmpty(replyAnchor.getRemarksNick())) {
                spannableStringBuilder.append("回复");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4D6786")), 0, 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(replyAnchor.getRemarksNick() + ":");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 2, 2 + replyAnchor.getRemarksNick().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The comment text follows the prefix, or stands alone when there is no prefix.
        spannableStringBuilder.append(item.getContent());
        holder.tvContent.setText(spannableStringBuilder);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

        try {
            // getTime is in milliseconds, and dividing by 1000.0 then casting to long truncates,
            // so 1500 ms becomes 1 second.
            Date date = df.parse(item.getCreate_time());
            double durationF = date.getTime() / 1000.0;
            // position + 1 is added before string concatenation, so position 0 reads "1F" followed
            // by two spaces and the time.
            holder.tvTime.setText(position + 1 + "F  " + DateUtils.getLastLoginTime((long) durationF));
        } catch (ParseException ex) {

        }
    }

    /**
     * ButterKnife fills these view fields through the matching _ViewBinding class.
     */
    static class DynamicCommentHolder extends IViewHolder {
        AvatarView avAvatar;
        TextView tvNick;
        TextView tvLevel;
        TextView tvContent;
        TextView tvTime;

        public DynamicCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
