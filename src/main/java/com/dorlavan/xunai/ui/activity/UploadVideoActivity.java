/*
 * Shows the user's current intro video and lets them replace it with a clip picked from the
 * gallery or recorded with the camera, then uploads it and returns the result. setListener picks
 * the clip to preview: the intent extras first, then the logged-in user's entity, then built-in
 * default media. The two buttons first ask for permissions, then reach either MediaPicker (its
 * result comes back through onActivityResult) or CameraActivity (its result comes back through a
 * static callback). Both paths store the local paths, preview the clip and start a two-stage
 * upload, first the video and then its cover. Only after the cover succeeds are both remote URLs
 * returned to the caller and the activity finished.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.component.video.CameraActivity;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.video.entity.LocalVideo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class UploadVideoActivity extends BaseActivity {

    /**
     * Used both to read the incoming intent extras and to name the result extras set after a
     * successful upload.
     */
    public static final String KEY_VIDEO = "video";
    public static final String KEY_VIDEO_COVER = "video_cover";

    /**
     * Package-private so UploadVideoActivity_ViewBinding can assign them; nothing in this class
     * sets them.
     */
    NavigationBar nbUploadVideo;
    TextView tvVideoTip;
    TextView tvVideoIntro;
    TextView tvRuleOne;
    TextView tvRuleTwo;
    TextView tvRuleThree;
    VideoView video;
    ImageView ivVideoCover;
    Button btnUpload;
    Button btnCamera;

    /**
     * Fallback preview pair, used only when neither the intent nor the user entity supplies a
     * video.
     */
    private static final String VIDEO_DEFAULT = "https://cdn.example/image/2/1f2be25a4fa0bcf8fdbe83eaea5fe408";
    private static final String VIDEO_COVER_DEFAULT = "https://cdn.example/image/2/1d7af72aa7d30663cb2cc4502b516086";
    public static final int REQUEST_CODE_VIDEO = 10;
    private boolean isPaused;
    /**
     * Local paths of the chosen clip; mVideoCoverPath is read later, when the cover upload stage
     * starts.
     */
    private String mVideoPath;
    private String mVideoCoverPath;
    /**
     * Remote URLs, each filled in as its upload stage succeeds; both are sent back together once
     * the cover stage finishes.
     */
    private String videoUrl;
    private String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is applied before super.onCreate; the content root is then
        // padded by the status bar height so the layout starts below the transparent bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content)
                .setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_upload_video);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
        // When the video extra is empty, both values come from the user entity, so a cover passed
        // on its own is dropped and the cover always travels with its video.
        String video = getIntent().getStringExtra(KEY_VIDEO);
        String videoCover = getIntent().getStringExtra(KEY_VIDEO_COVER);
        if (TextUtils.isEmpty(video)) {
            AnchorEntity anchorEntity = UserManager.ins().getUserEntity();
            video = anchorEntity.getVideo();
            videoCover = anchorEntity.getVideo_cover();
        }
        if (TextUtils.isEmpty(video)) {
            video = VIDEO_DEFAULT;
            videoCover = VIDEO_COVER_DEFAULT;
        }
        // The cover image stays visible over the VideoView until the first frame is rendered; the
        // info listener in playVideo hides it then.
        GlideImageLoader.loadImage(videoCover, 0, ivVideoCover);
        playVideo(video);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback whenever the activity returns to the foreground, pairing with the
        // pause in onPause.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video.canPause()) {
            video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera callback is held in a static field of CameraActivity; clearing it stops that
        // field from keeping this destroyed activity reachable.
        CameraActivity.mCallBack = null;
        try {
            // Any exception from stopping playback is only printed, so teardown goes on.
            video.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Reached through the debounced click listeners installed by
        // UploadVideoActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.btnUpload:
                // Storage permission is needed before the gallery picker opens; the picker's
                // choice comes back in onActivityResult under LOCAL_VIDEO_SELECT_REQUEST_CODE.
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        MediaPicker.instance().pickVideo(getActivity());
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btnCamera:
                // Recording needs both camera and microphone access; only the granted case does
                // anything.
                PermissionManager.requestCameraAndAudioPermissions(this, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        captureVideo();
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
                break;
        }
    }

    /**
     * A value starting with "/" is treated as a local file path, for example a recorded clip under
     * the app's storage, while anything else, such as an http address, is parsed as a URI. An
     * empty value returns early and leaves the cover showing.
     */
    private void playVideo(String video) {
        if (TextUtils.isEmpty(video)) {
            return;
        }
        if (video.startsWith("/")) {
            this.video.setVideoPath(video);
        } else {
            this.video.setVideoURI(Uri.parse(video));
        }
        this.video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Looping is set on every info event; returning false leaves the player's default
                // info handling in place.
                mediaPlayer.setLooping(true);
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ivVideoCover.setVisibility(View.GONE);
                }
                return false;
            }
        });
        this.video.start();
    }

    private void captureVideo() {
        Intent intentCamera = new Intent(getActivity(), CameraActivity.class);
        intentCamera.putExtra("camera_type", 258);
        // CameraActivity reports through this static callback rather than onActivityResult, so it
        // must be set before the activity starts. The data is an Intent that carries the cover and
        // video paths.
        CameraActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = (Intent) data;
                String coverPath = intent.getStringExtra("camera_image_path");//封面路径
                String videoPath = intent.getStringExtra("camera_video_path");//视频路径
                intent.getIntExtra("image_width", 0);
                intent.getIntExtra("image_height", 0);
                intent.getLongExtra("video_time", 0L);
                // The same steps as the gallery path: store the paths, show the cover, play the
                // clip, then start the video upload stage.
                mVideoPath = videoPath;
                mVideoCoverPath = coverPath;
                GlideImageLoader.loadImage(coverPath, 0, ivVideoCover);
                playVideo(mVideoPath);
                getUploadInfo(mVideoPath, true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        startActivity(intentCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives null data and is ignored; resultCode is not checked.
        if (requestCode == MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE && null != data) {
            LocalVideo localVideo = (LocalVideo) data.getSerializableExtra("SELECT_RESULT");
            // A selection without a path does nothing, so the current preview and upload state
            // stay as they were.
            if (!TextUtils.isEmpty(localVideo.getPath())) {
                mVideoPath = localVideo.getPath();
                mVideoCoverPath = localVideo.getCover();
                GlideImageLoader.loadImage(localVideo.getCover(), 0, ivVideoCover);
                playVideo(mVideoPath);
                //上传视频
                getUploadInfo(mVideoPath, true);
            }
        }
    }

    /**
     * Asks the server for an upload slot: an upload_url to send the file to and a file_url where
     * it will be reachable. Each flow calls it twice, first with the clip and true, then, from the
     * video success callback, with the cover path and false. bindToLifecycle drops the response if
     * the activity goes away first.
     */
    private void getUploadInfo(final String filePath, final boolean isVideo) {
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new rx.Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed slot request only shows a toast; the user must start over with
                        // a new pick or recording.
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData uploadData) {
                        // A missing payload or upload_info ends the flow silently, without a
                        // toast.
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            performUploadCover(uploadData.getUpload_info(), filePath, isVideo);
                        }
                    }
                });
    }

    /**
     * Serves both stages despite its name. An empty path or a missing file returns before any
     * upload, so for the cover stage no result is set and the activity stays open.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String filePath, boolean isVideo) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        new UploadFileManager()
                .uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
                @Override
                public void onUploadSuccess(Call call, Response response) {
                    // The video stage records videoUrl and chains the cover stage, which reads
                    // mVideoCoverPath when this callback runs. The cover stage records coverUrl.
                    if (isVideo) {
                        videoUrl = uploadInfo.getFile_url();
                        getUploadInfo(mVideoCoverPath, false);//获取视频封面上传位置
                    } else {
                        coverUrl = uploadInfo.getFile_url();
                    }
                    // The toast is posted through runOnUiThread so it shows on the main thread
                    // whichever thread the upload callback runs on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(getActivity(),
                                    isVideo ? "上传视频成功" : "上传封面成功");
                        }
                    });

                    // Reached only after the cover stage, by which point the earlier stage has
                    // already set videoUrl; both URLs go back to the caller as RESULT_OK extras.
                    if (!isVideo) {//上传封面成功后用户视频完成
                        Intent intent = new Intent();
                        intent.putExtra(KEY_VIDEO, videoUrl);
                        intent.putExtra(KEY_VIDEO_COVER, coverUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onUploadFailed(IOException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                        }
                    });
                }

                @Override
                public void onUploadStart() {
                    // Each stage opens and closes the loading dialog, so it appears twice in one
                    // full upload.
                    showLoadingDialog();
                }

                @Override
                public void onUploadEnd() {
                    dismissLoadingDialog();
                }
            });
    }

    /**
     * Requests only the storage write permission (the array holds one entry and only index 0 is
     * passed). The checker shows an explanation first and, on denial, a message with a button that
     * leads to system settings; the outcome goes to the listener.
     */
    private void requestPermissions(PermissionListener listener) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        CheckPermission.from(this)
                .setPermissions(permissions[0])
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频进行上传，恋缘需要申请您的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启读写手机存储的权限，以正常选择相册中的视频进行上传。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }
}
