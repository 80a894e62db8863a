/*
 * Shows the intimacy score between two people as a title, two AvatarViews and a small progress
 * image that fills from the bottom. The fields are set by ChatIntimacyView_ViewBinding when init
 * calls ButterKnife.bind. The source bitmap is decoded once per instance, and setIntimacy crops a
 * new slice of it on each call.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.Intimacy;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

/**
 * 聊天亲密度
 */

public class ChatIntimacyView extends LinearLayout {
    AvatarView avUser, avAvatar;
    TextView tvTitle;
    ImageView ivProgress;

    /**
     * Runs as a field initializer, before any constructor body, and keeps the full-height progress
     * bitmap for cropping.
     */
    private Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.chat_intimacy_progress);

    public ChatIntimacyView(Context context) {
        super(context);
        init(context);
    }

    public ChatIntimacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatIntimacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_chat_intimacy_view, this);
        ButterKnife.bind(this);
    }

    public void setIntimacy(Intimacy intimacy) {
        tvTitle.setText("亲密度 " + intimacy.getAmount());

        // Stays 1, a full bar, unless getNext_level is positive.
        float score = 1;
        if (intimacy.getNext_level() > 0) {
            // Progress within the current level. Example: amount 150, current level score 100,
            // next level score 200 gives (150 - 100) / (200 - 100) = 0.5.
            score = (float) (intimacy.getAmount() - intimacy.getCurrent_level_score()) / (intimacy.getNext_level_score() - intimacy.getCurrent_level_score());
        }

        // Clamped to 0..1 so the crop height below never exceeds the bitmap or goes negative.
        if (score < 0) {
            score = 0;
        } else if (score > 1) {
            score = 1;
        }

        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        int height = (int) (imgHeight * score);
        // Takes the bottom rows of the bitmap so the fill grows upward. With a 100 px bitmap and
        // 0.5, rows 50 to 99 are used. A zero height skips createBitmap, which rejects empty
        // sizes.
        Bitmap createBitmap = height > 0 ? Bitmap.createBitmap(image, 0, imgHeight - height, imgWidth, height) : null;
        if (createBitmap != null) {
            int totalHeight = DensityUtils.dip2px(getContext(), 16);
            height = (int) (totalHeight * score);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 18), height);
            // The slot is 16 dp tall, and the top margin pushes the shorter image down so its
            // bottom stays aligned. Example: at 0.5 the image is 8 dp tall with an 8 dp margin,
            // both converted to px.
            lp.topMargin = totalHeight - height;
            ivProgress.setLayoutParams(lp);
            ivProgress.setImageBitmap(createBitmap);
        } else {
            ivProgress.setImageBitmap(null);
        }
    }

    /**
     * Shows the user's VIP decoration and thumbnail portrait. A null user, or one with an empty
     * portrait, falls back to default_head, and a null user also resets VIP to 0.
     */
    public void setUser(AnchorEntity user) {
        if (user != null) {
            avUser.setVip(user.getVip());
            if (!TextUtils.isEmpty(user.getPortrait())) {
                avUser.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(user.getPortrait()));
                return;
            }
        } else {
            avUser.setVip(0);
        }
        avUser.setDefaultAvatarResId(R.drawable.default_head);
    }

    /**
     * Same rules as setUser, applied to the second avatar.
     */
    public void setAvatar(AnchorEntity anchor) {
        if (anchor != null) {
            avAvatar.setVip(anchor.getVip());
            if (!TextUtils.isEmpty(anchor.getPortrait())) {
                avAvatar.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(anchor.getPortrait()));
                return;
            }
        } else {
            avAvatar.setVip(0);
        }
        avAvatar.setDefaultAvatarResId(R.drawable.default_head);
    }
}
