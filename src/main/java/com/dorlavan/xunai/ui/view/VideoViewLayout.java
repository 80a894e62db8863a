/*
 * Stacks two VideoRoomVideoView tiles, one for the local user id and one for the target user id.
 * One tile fills the screen and the other sits as a small window near the top right. isMainSmall
 * records which tile is small. switchLayouts flips it with a 300 ms animation, while
 * updateVideoViews sets it directly from which user matches billUserId. setUserId and
 * setTargetUserId must be called before updateVideoViews or getVideoView, because both call equals
 * on those fields.
 */
package com.dorlavan.xunai.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ScreenUtils;

/**
 * @ClassName VideoViewLayout
 **/
public class VideoViewLayout extends RelativeLayout {

    private VideoRoomVideoView vMainView;
    private VideoRoomVideoView vTargetView;
    private Context mContext;
    private String userId;
    private String targetUserId;
    /**
     * true means vMainView is the small window and is drawn on top. Every layout change below
     * keeps the small tile in front so the full-screen tile does not hide it.
     */
    private boolean isMainSmall = true;
    /**
     * Compared against both user ids in updateVideoViews; a null value matches neither, so the
     * layout stays unchanged.
     */
    private String billUserId;


    public VideoViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_video_view,this);
        vMainView = findViewById(R.id.v_main_view);
        vTargetView = findViewById(R.id.v_target_view);
    }

    /**
     * The small window is 81 by 144 dp. Its top margin is 5 dp plus the navigation bar height, and
     * its left edge sits at screen width minus 86 dp, so its right edge ends 5 dp from the screen
     * edge. Example, if dip2px scales by 3 px per dp on a 1080 px wide screen: the window is 243
     * by 432 px, leftMargin is 1080 - 258 = 822, and the right edge is at 1065.
     */
    public RelativeLayout.LayoutParams getSmallLayoutParams() {
        int width = ScreenUtils.getScreenWidth(mContext);

        int smallViewWidth = DensityUtils.dip2px(mContext,81f);
        int smallViewHeight = DensityUtils.dip2px(mContext,144f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallViewWidth, smallViewHeight);
        layoutParams.topMargin = DensityUtils.dip2px(mContext,5f) + ScreenUtils.getNavigationBarHeight();
        layoutParams.leftMargin= width-DensityUtils.dip2px(mContext,86f);
        return layoutParams;
    }

    /**
     * The big tile spans the screen width and, in height, the screen height plus the navigation
     * and status bar heights, placed at the top-left corner. Screen metrics are read again on
     * every call.
     */
    public RelativeLayout.LayoutParams getBigLayoutParams() {
        int width = ScreenUtils.getScreenWidth(mContext);
        int height = ScreenUtils.getScreenHeight(mContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height+
                ScreenUtils.getNavigationBarHeight()+
                ScreenUtils.getStatusBarHeight(mContext));
        layoutParams.topMargin = 0;
        layoutParams.leftMargin= 0;
        return layoutParams;
    }

    public void switchLayouts() {
        // The flag flips first, so both the bringToFront choice and the listener below see the new
        // state.
        isMainSmall = !isMainSmall;
        if(isMainSmall){
            // The tile that will end up small is raised immediately, so it stays above the growing
            // tile for the whole animation.
            vMainView.bringToFront();
        }else {
            vTargetView.bringToFront();
        }

        // On each frame, both tiles' params are rebuilt as start + (end - start) * value. value
        // runs from 0 to 1 over 300 ms with the animator's default easing.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();// 0-1 越来越大

                // Main shrinks from big to small while target grows from small to big. Example for
                // width, big 1080 and small 243, at value 0.5: 1080 + (243 - 1080) * 0.5 = 661.5,
                // which the int cast truncates to 661.
                if(isMainSmall){
                    RelativeLayout.LayoutParams bigLayoutParams = getBigLayoutParams();
                    RelativeLayout.LayoutParams smallLayoutParams = getSmallLayoutParams();
                    RelativeLayout.LayoutParams layoutParams;
                    layoutParams = new RelativeLayout.LayoutParams((int)(bigLayoutParams.width+(smallLayoutParams.width - bigLayoutParams.width)*value),
                            (int)(bigLayoutParams.height+(smallLayoutParams.height - bigLayoutParams.height)*value));
                    layoutParams.leftMargin = (int)(bigLayoutParams.leftMargin+(smallLayoutParams.leftMargin - bigLayoutParams.leftMargin)*value);
                    layoutParams.topMargin = (int)(bigLayoutParams.topMargin+(smallLayoutParams.topMargin - bigLayoutParams.topMargin)*value);
                    vMainView.setLayoutParams(layoutParams);

                    //target
                    bigLayoutParams = getSmallLayoutParams();
                    smallLayoutParams = getBigLayoutParams();
                    layoutParams = new RelativeLayout.LayoutParams((int)(bigLayoutParams.width+(smallLayoutParams.width - bigLayoutParams.width)*value),
                            (int)(bigLayoutParams.height+(smallLayoutParams.height - bigLayoutParams.height)*value));
                    layoutParams.leftMargin = (int)(bigLayoutParams.leftMargin+(smallLayoutParams.leftMargin - bigLayoutParams.leftMargin)*value);
                    layoutParams.topMargin = (int)(bigLayoutParams.topMargin+(smallLayoutParams.topMargin - bigLayoutParams.topMargin)*value);
                    vTargetView.setLayoutParams(layoutParams);


                }else {
                    // Reverse case: main grows from small to big and target shrinks from big to
                    // small, using the same formula with start and end swapped.
                    RelativeLayout.LayoutParams bigLayoutParams = getSmallLayoutParams();
                    RelativeLayout.LayoutParams smallLayoutParams = getBigLayoutParams();
                    RelativeLayout.LayoutParams layoutParams;
                    layoutParams = new RelativeLayout.LayoutParams((int)(bigLayoutParams.width+(smallLayoutParams.width - bigLayoutParams.width)*value),
                            (int)(bigLayoutParams.height+(smallLayoutParams.height - bigLayoutParams.height)*value));
                    layoutParams.leftMargin = (int)(bigLayoutParams.leftMargin+(smallLayoutParams.leftMargin - bigLayoutParams.leftMargin)*value);
                    layoutParams.topMargin = (int)(bigLayoutParams.topMargin+(smallLayoutParams.topMargin - bigLayoutParams.topMargin)*value);
                    vMainView.setLayoutParams(layoutParams);

                    //target
                    bigLayoutParams = getBigLayoutParams();
                    smallLayoutParams = getSmallLayoutParams();
                    layoutParams = new RelativeLayout.LayoutParams((int)(bigLayoutParams.width+(smallLayoutParams.width - bigLayoutParams.width)*value),
                            (int)(bigLayoutParams.height+(smallLayoutParams.height - bigLayoutParams.height)*value));
                    layoutParams.leftMargin = (int)(bigLayoutParams.leftMargin+(smallLayoutParams.leftMargin - bigLayoutParams.leftMargin)*value);
                    layoutParams.topMargin = (int)(bigLayoutParams.topMargin+(smallLayoutParams.topMargin - bigLayoutParams.topMargin)*value);
                    vTargetView.setLayoutParams(layoutParams);
                }


            }
        });
        valueAnimator.start();
    }

    /**
     * The tile of the user matching billUserId becomes the small front window and the other tile
     * fills the screen. isMainSmall is set to match, so a later switchLayouts starts from this
     * state. If both ids match, the first branch wins; if neither matches, nothing changes.
     */
    public void updateVideoViews(){
        if(userId.equals(billUserId)){
            isMainSmall = true;
            vMainView.setLayoutParams(getSmallLayoutParams());
            vTargetView.setLayoutParams(getBigLayoutParams());
            vMainView.bringToFront();
        }else if(targetUserId.equals(billUserId)){
            isMainSmall = false;
            vTargetView.setLayoutParams(getSmallLayoutParams());
            vMainView.setLayoutParams(getBigLayoutParams());
            vTargetView.bringToFront();
        }
    }

    /**
     * Returns the main tile for the local id and the target tile for the target id. Any other id
     * returns null, including null itself, since equals(null) is false.
     */
    public VideoRoomVideoView getVideoView(String userId){
        if(this.userId.equals(userId)){
            return vMainView;
        }else if(targetUserId.equals(userId)){
            return vTargetView;
        }
        return null;
    }

    /**
     * Also forwards the id to the main tile, so the tile's own getUserId agrees with this layout's
     * mapping.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        vMainView.setUserId(userId);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
        vTargetView.setUserId(targetUserId);
    }

    public void setBillUserId(String billUserId) {
        this.billUserId = billUserId;
    }
}
