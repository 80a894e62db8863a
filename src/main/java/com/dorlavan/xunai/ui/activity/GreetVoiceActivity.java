/*
 * Lets the user record a short voice clip by holding a button, play back either the new recording
 * or the one already saved on the server, and submit it. On create, getGreetInfo fetches the saved
 * clip; if there is one, it shows the voice panel and downloads the audio into a cache file named
 * by the MD5 of its URL, skipping the download when SharedPreferences already holds that hash. The
 * touch listener on voiceBtn drives the shared UIKitAudioArmMachine recorder: press starts,
 * dragging up past 100 px marks the take as cancelled, and release stops it. The completion
 * callback then fills mUploadPath, mDuration, mDownloadPath and mGreetInfo. Submitting chains
 * getUploadFileInfo, uploadFile and postGreetInfo, each started from the previous step's success
 * callback, and closes the activity once the server accepts.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.tencent.qcloud.uikit.common.component.audio.UIKitAudioArmMachine;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GreetInfo;
import com.dorlavan.entity.GreetInfoData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.update.http.AbsFileProgressCallback;
import com.dorlavan.xunai.update.http.DownloadFileUtils;
import com.dorlavan.xunai.update.utils.MNUtils;
import com.dorlavan.xunai.util.MD5Utils;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

/**
 * Screen for recording, previewing and submitting one voice clip; the bound view fields are filled
 * by GreetVoiceActivity_ViewBinding.
 */
public class GreetVoiceActivity extends BaseActivity {

    /**
     * Preference file and key that remember a granted audio permission as the string "open"; an
     * empty value means not granted.
     */
    public static final String PREFERENCES_VOICE_PERMISSION = "voice_permission";
    public static final String KEY_PERMISSION = "permission";
    /**
     * Preference file and key holding the MD5 hash of the last downloaded clip URL, which
     * getGreetInfo compares to decide whether to download again.
     */
    public static final String PREFERENCES_VOICE_DOWNLOAD_URL = "voice_download_url";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    /**
     * Local path of the latest accepted recording; the submit option does nothing until this is
     * non-empty and mDuration is positive.
     */
    private String mUploadPath;
    /**
     * Path the play button plays: either the fresh recording or the cached download, and null
     * until one of them exists.
     */
    private String mDownloadPath;
    /**
     * Length of the latest accepted recording in milliseconds, as reported by recordComplete.
     */
    private long mDuration;
    /**
     * Limit in seconds handed to the recorder; the completion callback separately treats 30000 ms
     * or more as too long.
     */
    public static final int RECORD_MAX_TIME = 30;// 录制时长
    /**
     * Main-looper handler, so the overlay helpers can be called from the recorder callback and
     * still update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @BindView(R.id.chat_voice_input)
    Button voiceBtn;
    @BindView(R.id.voice_recording_view)
    ViewGroup mRecordingGroup;  // 显示音量图标
    @BindView(R.id.recording_icon)
    ImageView mRecordingIcon;   // 麦克风
    @BindView(R.id.recording_tips)
    TextView mRecordingTips;    // 提示信息文本
    /**
     * Compared with later MOVE and UP positions to detect the upward cancel gesture.
     */
    private float startRecordY; // 按下时的Y坐标

    /**
     * Refreshed from preferences on every touch event and set again by the permission callbacks.
     */
    private boolean isPermission;   // 是否有录音权限
    /**
     * Written by the latest MOVE or UP event and read in recordComplete to throw the take away.
     */
    private boolean audioCancel;
    private AnimationDrawable mVolumeAnim;  //音量动画
    @BindView(R.id.nbGreet)
    NavigationBar navigationBar;
    @BindView(R.id.ll_no_voice)
    LinearLayout mNoVoiceLl;
    @BindView(R.id.ll_voice)
    LinearLayout mVoiceLl;
    @BindView(R.id.pb_voice)
    ProgressBar mVoicePb;
    @BindView(R.id.ll_play)
    LinearLayout mPlayLl;
    @BindView(R.id.tv_duration)
    TextView mDurationTv;
    /**
     * At most one timer exists; it is null when idle, so a play tap during playback does not start
     * a second one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Supplies sound_time for the progress bar; replaced either by the server copy or by a new
     * recording.
     */
    private GreetInfo mGreetInfo;

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GreetVoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_greet_voice);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Makes the status bar translucent, then pads the content view by the status-bar height so the
     * layout begins below it, and starts fetching the saved clip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        getGreetInfo();
    }
    @Override
    protected void findViews() {
        // Sets up the title bar, the submit option, the play button and the press-to-record
        // button.
        navigationBar.setTitle("语音录制");
        navigationBar.setNavOptions("提交");
        navigationBar.setNavOptionsColor(getResources().getColor(R.color.black));
        navigationBar.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only after a recording with a positive duration has been accepted.
                if (!TextUtils.isEmpty(mUploadPath) && mDuration > 0) {
                    getUploadFileInfo(mUploadPath, mDuration);
                }
            }
        });
        UIKitAudioArmMachine.getInstance().setRecordMaxTime(RECORD_MAX_TIME);
        mPlayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while there is nothing to play.
                if (!TextUtils.isEmpty(mDownloadPath)) {
                    // A tap during playback only shows a toast; it does not restart the clip.
                    if (UIKitAudioArmMachine.getInstance().isPlayingRecord()) {
                        ToastUtils.showLongToast(GreetVoiceActivity.this, "正在播放中");
                    } else {
                        UIKitAudioArmMachine.getInstance().playRecord(mDownloadPath, new UIKitAudioArmMachine.AudioPlayCallback() {
                            @Override
                            public void playComplete() {

                            }
                        });
                        if (mCountDownTimer == null) {
                            // Runs for sound_time seconds plus 10 ms and ticks every 100 ms; for
                            // sound_time 5 that is 5010 ms, against a progress maximum of 50.
                            mCountDownTimer = new CountDownTimer(mGreetInfo.getSound_time() * 1000 + 10, 100) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Progress counts elapsed tenths of a second: with sound_time
                                    // 5 and 3000 ms left, 50 - 30 = 20 out of 50.
                                    int viewMax = (int) (mGreetInfo.getSound_time() * 10 - millisUntilFinished / 100);
                                    mVoicePb.setProgress(viewMax);
                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the field lets the next play tap create a fresh
                                    // timer.
                                    mCountDownTimer.cancel();
                                    mCountDownTimer = null;
                                }
                            };
                            mCountDownTimer.start();
                        }
                    }
                }
            }
        });
        // 录制按钮setOnTouchListener
        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Permission state is read from preferences each time, so a grant saved earlier is
                // picked up without asking again.
                final SharedPreferences pref = getActivity().getSharedPreferences(
                        PREFERENCES_VOICE_PERMISSION,
                        Context.MODE_PRIVATE);
                String mSinglePermission = pref.getString(KEY_PERMISSION, "");
                if (!TextUtils.isEmpty(mSinglePermission)) {
                    isPermission = true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下录音
                    // Without permission, this press only asks for it and records nothing; the
                    // user has to press again after granting.
                    if (!isPermission) {    // 无录音权限，先申请权限
                        PermissionManager.requestAudioPermissions(GreetVoiceActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted() {// 同意权限
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString(KEY_PERMISSION, "open");
                                editor.commit();
                                isPermission = true;
                            }

                            @Override
                            public void permissionDenied() {// 拒绝权限
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString(KEY_PERMISSION, "");
                                editor.commit();
                                isPermission = false;
                            }
                        });
                    } else {
                        // The start position is stored before recording begins, so later moves are
                        // measured from where the press began.
                        startRecordY = event.getY();
                        startRecording();   // 开始录音
                        UIKitAudioArmMachine.getInstance().startRecord(new UIKitAudioArmMachine.AudioRecordCallback() {
                            @Override
                            public void recordComplete(final long duration) {
                                // A cancelled take only hides the overlay; none of the stored
                                // paths or durations change.
                                if (audioCancel) {  // 取消录制
                                    stopRecording();
                                    return;
                                }
                                // Switches to the UI thread before touching views.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Takes under one second are dropped with a warning, and
                                        // any earlier accepted recording stays in place.
                                        if (duration < 1000) { // 录制时间太短
                                            tooShortRecording();
                                        } else if (duration >= 30000) {   // 录制时间太长
                                            stopRecording();
                                            mUploadPath = UIKitAudioArmMachine.getInstance().getRecordAudioPath();
                                            mDuration = duration;
                                            mVoiceLl.setVisibility(View.VISIBLE);
                                            mNoVoiceLl.setVisibility(View.GONE);
                                            // Shows whole seconds only: 12500 ms is displayed as
                                            // 12".
                                            mDurationTv.setText(mDuration / 1000 + "\"");
                                            mDownloadPath = mUploadPath;
                                            mGreetInfo = new GreetInfo();
                                            // Stores the duration as truncated whole seconds
                                            // (12500 becomes 12), giving a progress maximum of 120
                                            // tenths.
                                            mGreetInfo.setSound_time(Integer.parseInt(String.valueOf(mDuration / 1000)));
                                            mVoicePb.setMax(mGreetInfo.getSound_time() * 10);
                                            mVoicePb.setProgress(0);
                                            tooLongRecording();
                                        } else {
                                            // Normal-length take: the overlay is hidden and the
                                            // recording becomes both the upload source and the
                                            // playback source.
                                            stopRecording();
                                            mUploadPath = UIKitAudioArmMachine.getInstance().getRecordAudioPath();
                                            mDuration = duration;
                                            mVoiceLl.setVisibility(View.VISIBLE);
                                            mNoVoiceLl.setVisibility(View.GONE);
                                            mDurationTv.setText(mDuration / 1000 + "\"");
                                            mDownloadPath = mUploadPath;
                                            mGreetInfo = new GreetInfo();
                                            mGreetInfo.setSound_time(Integer.parseInt(String.valueOf(mDuration / 1000)));
                                            mVoicePb.setMax(mGreetInfo.getSound_time() * 10);
                                            mVoicePb.setProgress(0);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each move switches the overlay between the cancel prompt and the recording
                    // display; startRecording restarts the volume animation every time.
                    if (isPermission) {
                        // Y grows downward, so a negative difference means the finger moved up;
                        // starting at 500 and moving to 380 gives -120, which cancels.
                        if (event.getY() - startRecordY < -100) { // 向上滑动超过100px，取消录制
                            audioCancel = true;
                            cancelRecording();
                        } else {
                            audioCancel = false;
                            startRecording();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {    // 松开stop
                    // The final finger position decides audioCancel before the recorder stops, so
                    // recordComplete sees the right value.
                    if (isPermission) {
                        if (event.getY() - startRecordY < -100) { // 向上滑动超过100px，取消录制
                            audioCancel = true;
                        } else {
                            audioCancel = false;
                        }
                        UIKitAudioArmMachine.getInstance().stopRecord();
                    }
                }
                // Returns false so the button's own touch handling still runs.
                return false;
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void updateUI() {

    }

    /**
     * Shows the overlay with the animated volume icon and the cancel hint; it is called on press
     * and on every move outside the cancel zone.
     */
    private void startRecording() {
        mRecordingIcon.setImageResource(R.drawable.recording_volume);
        mVolumeAnim = (AnimationDrawable) mRecordingIcon.getDrawable();
        mRecordingGroup.setVisibility(View.VISIBLE);
        mVolumeAnim.start();
        mRecordingTips.setText("上滑取消录制");
    }

    /**
     * Posts to the main handler so it can be called from the recorder callback.
     */
    private void stopRecording() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVolumeAnim.stop();
                mRecordingGroup.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the too-short warning at once and hides the overlay two seconds later.
     */
    private void tooShortRecording() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVolumeAnim.stop();
                mRecordingIcon.setImageResource(R.drawable.exclama);
                mRecordingTips.setTextColor(Color.WHITE);
                mRecordingTips.setText("录制时间太短");
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecordingGroup.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Disables recording for 2.2 seconds. The warning appears after 200 ms, so it lands after
     * stopRecording's posted hide, and the overlay is hidden again at 2200 ms.
     */
    private void tooLongRecording() {
        voiceBtn.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVolumeAnim.stop();
                mRecordingGroup.setVisibility(View.VISIBLE);
                mRecordingIcon.setImageResource(R.drawable.exclama);
                mRecordingTips.setTextColor(Color.WHITE);
                mRecordingTips.setText("录制时间不能超过30秒");
            }
        }, 200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceBtn.setEnabled(true);
                mRecordingGroup.setVisibility(View.GONE);
            }
        }, 2200);
    }

    /**
     * Only changes the icon and the hint; the recorder keeps running until the finger is lifted.
     */
    private void cancelRecording() {
        mRecordingIcon.setImageResource(R.drawable.recording_cancel);
        mRecordingTips.setText("松开手指，取消录制");
    }

    /**
     * First submit step: asks the server for an upload URL and a final file URL for a "sound"
     * file, then passes both to uploadFile.
     */
    private void getUploadFileInfo(final String path, final long duration) {
        final Semaphore semaphore = new Semaphore(0);
        Api.sDefaultService.getUploadFileInfo(HttpParams.getUploadFileInfoParams("sound"))
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())

                .subscribe(new Subscriber<UploadData>() {

                    // 完成
                    @Override
                    public void onCompleted() {
                    }

                    // 失败
                    @Override
                    public void onError(Throwable e) {
                        semaphore.release();
                        // Shows the server or network error to the user.
                        ToastUtils.showLongToast(GreetVoiceActivity.this, "上传失败" + e.getLocalizedMessage());

                    }

                    // 获取结果
                    @Override
                    public void onNext(UploadData uploadData) {
                        // If the response has no upload info, the chain stops here with no
                        // message.
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            final String uploadUrl = uploadData.getUpload_info().getUpload_url();
                            final String fileUrl = uploadData.getUpload_info().getFile_url();
                            uploadFile(fileUrl ,uploadUrl, path, duration);
                        }
                    }
                });
    }

    /**
     * Second submit step: sends the local recording to uploadUrl, then reports fileUrl, not the
     * upload URL, to the server.
     */
    private void uploadFile(final String fileUrl, String uploadUrl, final String path, final long duration) {
        UploadFileManager uploadFileManager = new UploadFileManager();
        uploadFileManager.uploadFile(uploadUrl, path, new UploadFileManager.IUploadListener() {

            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadSuccess(Call call, Response response) {
                // Size is read from disk and is 0 if the file is gone.
                long fileSize = getFileSize(path);
                postGreetInfo(fileUrl,fileSize,duration);
            }

            @Override
            public void onUploadFailed(final IOException e) {
                // The failure toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(GreetVoiceActivity.this, "上传失败" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onUploadEnd() {

            }
        });
    }

    /**
     * Loads the saved clip when the screen opens; the subscription is bound to the activity
     * lifecycle.
     */
    private void getGreetInfo() {
        Api.sDefaultService.getGreetInfo()
                .compose(Transformer.<GreetInfoData>serverTransformer())
                .compose(Transformer.<GreetInfoData>switchSchedulers())
                .compose(this.<GreetInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<GreetInfoData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(GreetInfoData greetInfoData) {
                        super.onNext(greetInfoData);
                        // Shows either the saved clip with its length or the no-voice panel.
                        if (greetInfoData != null && greetInfoData.getInfo() != null) {
                            mVoiceLl.setVisibility(View.VISIBLE);
                            mNoVoiceLl.setVisibility(View.GONE);
                            mDurationTv.setText(greetInfoData.getInfo().getSound_time() + "\"");
                            mGreetInfo = greetInfoData.getInfo();
                            // Progress is measured in tenths of a second, to match the play
                            // timer's ticks.
                            mVoicePb.setMax(mGreetInfo.getSound_time() * 10);
                            mVoicePb.setProgress(0);
                            final String fileUrl = greetInfoData.getInfo().getSound_url();
                            // The cache file name is the MD5 of the URL, and the same hash is what
                            // gets saved in preferences.
                            final String md5Url = MD5Utils.encode(fileUrl);
                            final String localPath = MNUtils.getCachePath(GreetVoiceActivity.this) + md5Url;
                            final SharedPreferences pref = getActivity().getSharedPreferences(
                                    PREFERENCES_VOICE_DOWNLOAD_URL,
                                    Context.MODE_PRIVATE);
                            String localUrl = pref.getString(KEY_DOWNLOAD_URL, "");
                            // Only the latest hash is kept, so a changed URL always triggers a new
                            // download.
                            if (localUrl != null && localUrl.equals(md5Url)) {
                                mDownloadPath = localPath;
                            } else {
                                // Until the download succeeds, mDownloadPath keeps its old value,
                                // and the play button does nothing while it is empty.
                                DownloadFileUtils.with().downloadPath(localPath).url(fileUrl).execute(new AbsFileProgressCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String filePath) {
                                        // The hash is saved only after a successful download, so a
                                        // failed one is retried the next time the screen opens.
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString(KEY_DOWNLOAD_URL, md5Url);
                                        editor.commit();
                                        mDownloadPath = localPath;
                                    }

                                    @Override
                                    public void onCancle() {
                                    }

                                    @Override
                                    public void onProgress(long totalBytes, long complete, boolean done) {
                                    }

                                    @Override
                                    public void onFailed(final String error_msg) {
                                        // The download error toast is posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showLongToast(GreetVoiceActivity.this, "下载失败" + error_msg);
                                            }
                                        });
                                    }


                                });
                            }
                        } else {
                            // No saved clip: the no-voice panel is shown.
                            mVoiceLl.setVisibility(View.GONE);
                            mNoVoiceLl.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * Last submit step: sends the file URL, its size in bytes and the duration in whole seconds
     * (12500 ms becomes 12). On success it tells the user to wait for review and closes the
     * screen.
     */
    private void postGreetInfo(String fileUrl, long fileSize,long duration) {
        Api.sDefaultService.updateGreetInfo(HttpParams.getUpdateGreetParams(1, fileUrl, fileSize, duration / 1000))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new Subscriber<RealAuthData>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // On error the screen stays open, so the user can submit again.
                        ToastUtils.showLongToast(GreetVoiceActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(RealAuthData authData) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(GreetVoiceActivity.this, "提交成功，请等待审核");
                            }
                        });
                        // The toast is queued before finish, so it still shows after the screen
                        // closes.
                        finish();
                    }
                });
    }

    /**
     * Returns the file length in bytes, or 0 when the path does not exist.
     */
    private Long getFileSize(String filePath) {

        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        return 0L;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is a shared singleton, so playback is stopped here to keep it from running
        // after the screen is gone.
        if (UIKitAudioArmMachine.getInstance().isPlayingRecord()) {
            UIKitAudioArmMachine.getInstance().stopPlayRecord();
        }
        // Cancelling the timer stops ticks from updating the progress bar after destroy.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
