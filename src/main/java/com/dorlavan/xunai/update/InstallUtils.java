package com.dorlavan.xunai.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.dorlavan.xunai.update.http.AbsFileProgressCallback;
import com.dorlavan.xunai.update.http.DownloadFileUtils;

import java.io.File;

/**
 * Downloads the app's new APK and hands it to the system installer:
 * {@code InstallUtils.with(context).setApkUrl(url).setApkPath(path).setCallBack(cb).startDownload()},
 * then {@link #installAPK}. {@link #installAPKWithBrower} lets the browser fetch it instead.
 */
public class InstallUtils {

    /**
     * Authority of the app's MNUpdateApkFileProvider (see the manifest).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.dorlavan.xunai.updateFileProvider";

    /**
     * Download events, on the main thread.
     */
    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        /**
         * @param total   the APK's length in bytes
         * @param current bytes downloaded
         */
        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    /**
     * Outcome of handing the APK to the installer.
     */
    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private final Context context;
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Downloads apkUrl to apkPath, reporting to the callback.
     */
    public void startDownload() {
        DownloadFileUtils.with().downloadPath(apkPath).url(apkUrl).execute(new AbsFileProgressCallback() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onProgress(long current, long total, boolean done) {
                // Without a known length there is no share to report.
                if (callBack != null && total > 0) {
                    callBack.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(String filePath) {
                if (callBack != null) {
                    callBack.onComplete(filePath);
                }
            }

            @Override
            public void onCancle() {
                if (callBack != null) {
                    callBack.cancle();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(new Exception(errorMsg));
                }
            }
        });
    }

    /**
     * Opens the system installer on the APK at filePath (through the app's FileProvider on
     * Android 7.0 and later).
     */
    public static void installAPK(Context context, String filePath, InstallCallBack callBack) {
        try {
            File apkFile = new File(filePath);
            if (!apkFile.exists()) {
                throw new IllegalStateException("APK not found: " + filePath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }

    /**
     * Opens the download URL in the browser, which downloads and offers the APK itself.
     */
    public static void installAPKWithBrower(Context context, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser: nothing to open
        }
    }
}
