/*
 * A bar with three clickable entries: order song, leaderboard and room notice. setData stores the
 * room's notice text and shows the order-song entry only when KTV is enabled. A click on order
 * song or leaderboard is forwarded to the current activity, but only when that activity is a
 * MultiRoomActivity. A click on the notice opens a one-button dialog showing the stored text.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.AppManager;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

public class MultiLiveBulletinBar extends FrameLayout implements View.OnClickListener {

    private LinearLayout llRank;
    private TextView roomNotice;

    private TextView roomLeaderboard;
    String notice = "";

    public static final String MOVE_TO_RANK = "CHAT";
    private LinearLayout llOrderSong;


    public MultiLiveBulletinBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initView, since its findViewById calls look up
        // children that only exist after inflation.
        inflate(context, R.layout.multi_bulletin, this);
        initView();
    }

    /**
     * A null data is ignored, so the previous notice (initially the empty string) and the current
     * order-song visibility are kept. INVISIBLE rather than GONE keeps the entry's space in the
     * layout when ktv_enable is anything but 1.
     */
    public void setData(MultiRoomInfo data) {
        if (data != null) {
            notice = data.getNotice();
            llOrderSong.setVisibility(data.getKtv_enable() == 1 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order_song:
                // The activity is looked up at click time; if the top activity is of any other
                // type, the click does nothing.
                BaseActivity top = AppManager.getInstance().currentActivity();
                if (top instanceof MultiRoomActivity) {
                    ((MultiRoomActivity) top).showOrderSongPanel();
                }
                break;
            case R.id.roomLeaderboard:
                BaseActivity act = AppManager.getInstance().currentActivity();
                if (act instanceof MultiRoomActivity) {
                    ((MultiRoomActivity) act).showRankList();
                }
                break;
            case R.id.roomNotice:
                // Shows the notice stored by the last setData; the single button just dismisses
                // the dialog.
                DialogUtil.showAlertWithOneButton(getContext(), notice, "我知道了", new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, false);
                break;
        }
    }

    private void initView() {
        llRank = findViewById(R.id.ll_rank);
        roomNotice = findViewById(R.id.roomNotice);
        roomNotice.setOnClickListener(this);
        roomLeaderboard = findViewById(R.id.roomLeaderboard);
        roomLeaderboard.setOnClickListener(this);
        llOrderSong = findViewById(R.id.ll_order_song);
        llOrderSong.setOnClickListener(this);
    }
}
