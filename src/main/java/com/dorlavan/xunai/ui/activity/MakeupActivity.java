/*
 * Shows the front-camera preview in a live video view and lets the user tune beauty settings over
 * it. updateUI initializes the shared ZegoApiManager, and its callback either builds the preview
 * through initUI or reports the error in an alert. Taps reach onClick through
 * MakeupActivity_ViewBinding. The back icon finishes the activity, and the makeup icon opens a
 * single, lazily created BeautyDialog that works on the FURenderer taken from FURenderManager.
 * onDestroy turns the preview off and detaches the view, so the shared manager stops drawing into
 * this activity.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.lib.activity.BaseActivity;
import com.faceunity.FURenderer;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.liveroom.view.VideoLiveView;
import com.dorlavan.xunai.manager.FURenderManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.BeautyDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

public class MakeupActivity extends BaseActivity {

    ImageView ivBack;

    VideoLiveView vlBig;

    ImageView ivMakeup;
    /**
     * Read from the FURenderManager singleton when the activity is constructed. The dialog and the
     * dismiss handler both use this one reference.
     */
    private FURenderer fuRenderer = FURenderManager.getInstance().getFuRenderer();
    /**
     * Null until the first makeup tap. After that it is reused, so its show and dismiss listeners
     * are attached only once.
     */
    private BeautyDialog beautyDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, MakeupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate. The content is then padded
        // down by the status bar height so the layout does not sit under it.
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_makeup);
    }

    /**
     * Empty, like onViewClick and setListener: the fields and the click routing are set up by
     * MakeupActivity_ViewBinding.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void updateUI() {
        ZegoApiManager.ins().init(new ZegoApiManager.IZegoInitCallBack() {
            @Override
            public void callback(int wave, int error) {
                // Only a callback with wave 2 builds the preview. The return keeps an error on
                // that callback from also being reported.
                if (wave == 2) {
                    initUI();
                    return;
                }
                // A callback with any other wave and error 0 is ignored. A nonzero error shows an
                // alert whose button only dismisses it.
                if (error != 0) {
                    String desc = ZegoApiManager.errorString("视频服务初始化", error);
                    DialogUtil.showAlertDialogNoCloseButton(getActivity(), "视频服务初始化", desc, false, "", "我知道了", new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog msgDialog) {
                            msgDialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog msgDialog) {
                            msgDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMakeup:
                // The dialog is built on the first tap and kept in beautyDialog.
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(getActivity(), fuRenderer);
                    // While the dialog is up, the makeup icon is hidden. On dismiss the icon comes
                    // back and the beauty parameters are saved, so every close of the dialog keeps
                    // whatever was changed.
                    beautyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            ivMakeup.setVisibility(View.GONE);
                        }
                    });
                    beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ivMakeup.setVisibility(View.VISIBLE);
                            //保存美颜参数
                            fuRenderer.saveBeautyParams();
                        }
                    });
                }
                // The dialog is shown only while the activity is alive and the dialog is not
                // already showing, so repeated taps do not stack it.
                if (getActivity()!=null && !getActivity().isFinishing()&& !beautyDialog.isShowing())beautyDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview is stopped before its view is cleared, so the manager does not keep
        // rendering into this finished activity's texture.
        ZegoApiManager.ins().enablePreview(false);
        ZegoApiManager.ins().setPreview(null);
    }

    private void initUI() {
        // The view is set to publish mode and tied to the live room first. The video config,
        // preview target, mic, speaker and front camera follow, and the preview is enabled only
        // after all of them are set.
        vlBig.setPublishView(true);
        vlBig.setZegoLiveRoom(ZegoApiManager.getLiveRoom());

        ZegoApiManager.getLiveRoom().enableTrafficControl(3, true);
        ZegoApiManager.ins().setAvConfig(360, 640, 15, 550);
        ZegoApiManager.ins().setPreview(vlBig.getTextureView());
        ZegoApiManager.ins().enableMic(true);
        ZegoApiManager.ins().enableSpeaker(true);
        ZegoApiManager.ins().enableCamera(true);
        ZegoApiManager.ins().setFrontCam(true);
        ZegoApiManager.ins().enablePreview(true);
    }
}
