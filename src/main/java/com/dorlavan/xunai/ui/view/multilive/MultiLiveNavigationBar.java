/*
 * Title bar for the multi-person live screen. It inflates its own layout, shows the room title and
 * a member/anchor count subtitle, and forwards taps on its left and right areas to optional
 * listeners. A left tap with no listener set finishes the hosting Activity, which requires the
 * view's context to be an Activity.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.xunai.R;

public class MultiLiveNavigationBar extends FrameLayout implements View.OnClickListener {

    RelativeLayout navContainer;
    LinearLayout leftView;
    View navBack;
    LinearLayout titleView;
    TextView navTitle;
    TextView navSubTitle;
    LinearLayout rightView;
    View divider;

    OnClickListener leftListener;
    OnClickListener rightListener;

    public MultiLiveNavigationBar(Context context) {
        this(context, null);
    }

    public MultiLiveNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLiveNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.multi_navigation, this);
        navContainer = findViewById(R.id.nav_container);
        leftView = findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        navBack = findViewById(R.id.nav_back);
        titleView = findViewById(R.id.title_view);
        navTitle = findViewById(R.id.nav_title);
        navSubTitle = findViewById(R.id.nav_sub_title);
        rightView = findViewById(R.id.right_view);
        rightView.setOnClickListener(this);
        divider = findViewById(R.id.divider);
    }

    /**
     * A NullPointerException from a null roomInfo or its getters is swallowed, leaving the text
     * already shown. If the throw happens after the title is set, only the title changes. Example:
     * 12 members and 3 anchors give "房间12人，主播3人".
     */
    public void setData(MultiRoomInfo roomInfo) {
        try {
            String roomTitle = roomInfo.getRoom_title();
            navTitle.setText(roomTitle);
            String roomInfoStr = "房间" + roomInfo.getMember_count() + "人，主播" + roomInfo.getAnchor_count() + "人";
            navSubTitle.setText(roomInfoStr);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by identity against the two containers, which are the only views this
        // class registers as click sources.
        if (v == leftView) {
            if (leftListener != null) {
                leftListener.onClick(v);
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (v == rightView) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        }
    }

    /**
     * Passing null clears the listener; for the left view that restores the finish-Activity
     * default.
     */
    public void setLeftViewListener(OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightViewListener(OnClickListener listener) {
        this.rightListener = listener;
    }
}
