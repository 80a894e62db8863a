/*
 * Service that downloads an APK through InstallUtils, shows download progress in a notification,
 * and passes the finished file to the installer. onStartCommand reads an UpdateModel from the
 * intent and starts the download. Each download callback posts a message to a Handler owned by
 * this service, and handleMessage turns it into a notification change or stops the service. The
 * service stops itself after completion or failure, and onDestroy clears queued messages and the
 * notification.
 */
package com.dorlavan.xunai.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prinetix.lib.utils.image.AppManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.SplashActivity;

/**
 * app更新
 */

public class UpdateService extends Service implements Handler.Callback {

    /**
     * Message codes posted by the download callbacks and dispatched in handleMessage.
     */
    public static final int DOWNLOAD_START = 1;//开始
    public static final int DOWNLOAD_DOING = 2;//进行
    public static final int DOWNLOAD_COMPLETE = 3;//成功
    public static final int DOWNLOAD_FAIL = 4;//失败

    /**
     * Intent extra key under which callers put the UpdateModel.
     */
    public static final String UPDATE_INFO = "UPDATE_INFO";

    public static String TAG = UpdateService.class.getSimpleName();

    private UpdateModel mUpdateModel;

    private NotificationManager updateNotificationManager = null;
    private Notification.Builder updateNotificationBuilder = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * One fixed id, so each progress update replaces the same notification and onDestroy can
     * cancel it.
     */
    private int mNotificationId = 0;

    /**
     * Built while the service is constructed on the main thread, so download callbacks are handled
     * on that thread through handleMessage.
     */
    private final Handler updateHandler = new Handler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    /**
     * The bundle is null for the start and fail codes, and handleMessage reads no data for those.
     */
    private void sendMessage(int what, Bundle bundle) {
        Message message = updateHandler.obtainMessage();
        message.what = what;
        message.setData(bundle);
        updateHandler.sendMessage(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without extras there is no UpdateModel to read, so no download is started.
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        //获取版本升级相关数据
        mUpdateModel = (UpdateModel) intent.getSerializableExtra(UPDATE_INFO);
        // A missing model, upgrade or URL leaves an empty string, which is still handed to
        // InstallUtils.
        String apkUrl = mUpdateModel != null && mUpdateModel.upgrade != null && !TextUtils.isEmpty(mUpdateModel.upgrade.getUrl()) ? mUpdateModel.upgrade.getUrl() : "";

        Log.d("UpdateService", "下载：" + apkUrl);
        // The same path is used for every download, under an APK folder on external storage.
        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/APK/update.apk";
        InstallUtils.with(this)
                .setApkUrl(apkUrl)//下载链接
                .setApkPath(apkPath)//APK保存路径
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        sendMessage(DOWNLOAD_START, null);
                        Log.d("UpdateService", "开始下载");
                    }

                    @Override
                    public void onComplete(String path) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        sendMessage(DOWNLOAD_COMPLETE, bundle);
                        Log.d("UpdateService", "下载完成");
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        Bundle bundle = new Bundle();
                        // Integer percentage, e.g. 3,500,000 of 7,000,000 bytes gives 50; the
                        // calculation assumes a non-zero total.
                        bundle.putInt("progress", (int) (current * 100 / total));
                        sendMessage(DOWNLOAD_DOING, bundle);
                        Log.d("UpdateService", (current * 100 / total) + "%");
                    }

                    @Override
                    public void onFail(Exception e) {
                        sendMessage(DOWNLOAD_FAIL, null);
                        Log.d("UpdateService", "下载失败");
                    }

                    @Override
                    public void cancle() {

                    }
                })
                .startDownload();

        // The restart mode is left to Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_START: {
                initNotification();
                break;
            }
            case DOWNLOAD_DOING: {
                // Progress is ignored until DOWNLOAD_START has created the builder.
                if (updateNotificationBuilder != null) {
                    // Reuses the same builder and id, so only the percentage text changes on the
                    // shown notification.
                    updateNotificationManager.notify(mNotificationId, updateNotificationBuilder
                            .setContentText(msg.getData().getInt("progress") + "%").getNotification());
                }
                break;
            }
            case DOWNLOAD_COMPLETE: {
                // Falls back to an empty string if no path was put.
                String path = msg.getData().getString("path", "");

                Log.d("UpdateService", "安装apk");
                // The install is launched through the activity that AppManager reports as current,
                // not through the service.
                InstallUtils.installAPK(AppManager.getInstance().currentActivity(), path, installCallBack);
                // The service stops right after the install is started, so onDestroy also cancels
                // the progress notification.
                stopSelf();
                break;
            }
            case DOWNLOAD_FAIL: {
                stopSelf();
                break;
            }
            // Unknown codes end the service as well.
            default: {
                stopSelf();
                break;
            }
        }
        // Returning true tells Handler the message was handled here.
        return true;
    }

    /**
     * onSuccess shows a short toast on the current activity; onFail does nothing.
     */
    InstallUtils.InstallCallBack installCallBack = new InstallUtils.InstallCallBack() {
        @Override
        public void onSuccess() {
            Toast.makeText(AppManager.getInstance().currentActivity(), "正在安装程序", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(Exception e) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages still queued for this handler, so none is handled after destruction.
        updateHandler.removeCallbacksAndMessages(null);
        // Still null if DOWNLOAD_START was never handled, in which case there is no notification
        // to cancel.
        if (updateNotificationManager != null) {
            updateNotificationManager.cancel(mNotificationId);
        }
    }

    private void initNotification() {
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotificationBuilder = new Notification.Builder(this);

        // 点击通知时跳往的Activity
        Intent intent = new Intent(this, SplashActivity.class);
        // Request code and flags are 0; tapping the notification opens SplashActivity.
        updatePendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // The builder stays in a field, so later progress updates keep this icon, title and tap
        // intent.
        Notification notification = updateNotificationBuilder.setSmallIcon(SmallIconCompat.getSmallIcon())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("0%")
                .setContentIntent(updatePendingIntent).getNotification();
        updateNotificationManager.notify(mNotificationId, notification);
    }

}
