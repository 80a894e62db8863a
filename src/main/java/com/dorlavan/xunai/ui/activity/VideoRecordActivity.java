/*
 * Screen for recording a short video. A CaptureButton is built at runtime, sized from the screen
 * width and added to the bottom bar. Its callbacks track whether a recording is in progress
 * through the recording flag and report short or failed recordings with toasts. A beauty dialog
 * edits the FURenderer obtained from FURenderManager, and the renderer's beauty parameters are
 * saved whenever the dialog closes. The binding class supplies the layout views and routes the
 * back, switch and beauty clicks to onClick.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.faceunity.FURenderer;
import com.tencent.qcloud.uikit.common.component.video.CaptureButton;
import com.tencent.qcloud.uikit.common.component.video.listener.CaptureListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.FURenderManager;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.BeautyDialog;

/*录制视频*/
public class VideoRecordActivity extends BaseActivity {

    TXCloudVideoView txVideoView;

    public static final String KEY_VIDEO = "video";

    public static final int REQUEST_CODE = 4000;

    /**
     * Diameter passed to CaptureButton, derived in updateUI from layoutWidth.
     */
    private int buttonSize;

    private int layoutWidth;

    /**
     * Flipped by the switch control. recording is true between recordStart and the next recordEnd
     * or recordShort.
     */
    private boolean isFront;
    private boolean recording;

    private CaptureButton btnCapture;
    LinearLayout llBottomBar;
    LinearLayout llBottom;
    private BeautyDialog beautyDialog;

    /**
     * Taken from the FURenderManager singleton when the activity is constructed, and passed to
     * BeautyDialog so both edit the same renderer.
     */
    private FURenderer fuRenderer = FURenderManager.getInstance().getFuRenderer();
    private boolean isBeautyInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_record);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Portrait uses the full screen width, other orientations use half. Example: a 1080 px
        // wide portrait screen gives layoutWidth 1080 and buttonSize (int)(1080 / 4.5) = 240.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutWidth = outMetrics.widthPixels;
        } else {
            layoutWidth = outMetrics.widthPixels / 2;
        }
        buttonSize = (int) (layoutWidth / 4.5f);
        btnCapture = new CaptureButton(getActivity(), buttonSize);
        // Recording is limited to between 3000 ms and 15000 ms; a hold shorter than the minimum
        // ends in recordShort.
        btnCapture.setMinDuration(3000);
        btnCapture.setDuration(15 * 1000);
        // record-only button mode
        btnCapture.setButtonFeatures(258);
        btnCapture.setCaptureLisenter(new CaptureListener() {
            @Override
            public void recordShort(long time) {
                // Shows the "at least 3 seconds" toast only if recordStart had set recording, then
                // always clears the flag so the next attempt starts fresh.
                if (recording){
                    ToastUtils.showLongToast(getActivity(),"视频不能少于3秒");
                }
                recording = false;
            }

            @Override
            public void recordError() {
                ToastUtils.showLongToast(getActivity(), "录制发生错误，请重试");
            }

            @Override
            public void takePictures() {

            }

            @Override
            public void recordStart() {
                recording = true;
            }

            @Override
            public void recordEnd(long time) {
                recording = false;
            }

            @Override
            public void recordZoom(float zoom) {

            }
        });
        // The button exists only after this call, so llBottomBar must already be bound by the
        // binding class.
        llBottomBar.addView(btnCapture);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_switch:
                // Only the flag changes here; nothing in this class reads it.
                isFront = !isFront;
                break;
            case R.id.iv_beauty_button:
                // The dialog and its listeners are created once on first tap and reused
                // afterwards, so the listeners are not stacked.
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(getActivity(), fuRenderer);
                    beautyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Hides the bottom controls while the dialog covers them. INVISIBLE
                            // keeps their space so the layout does not jump.
                            llBottom.setVisibility(View.INVISIBLE);
                        }
                    });

                    beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            llBottom.setVisibility(View.VISIBLE);
                            // The renderer's beauty parameters are saved on every dismiss,
                            // whatever closed the dialog.
                            fuRenderer.saveBeautyParams();
                        }
                    });
                }

                // Guards against showing the dialog on a finishing activity or showing it twice.
                if (getActivity() != null && !getActivity().isFinishing() && !beautyDialog.isShowing()) {
                    beautyDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed if it is still open, so it does not outlive the activity's
        // window. The reference is cleared only in that case.
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
    }
}
