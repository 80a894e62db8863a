/*
 * Uploads log files that the server asks for each time the app comes back to the foreground.
 * register counts started activities, and the step from zero to one started activity calls
 * uploadLog. For a non-zero uid, uploadLog fetches the list of log tasks and passes a non-empty
 * list to performLogTasks. That method works on a new thread: it zips matching files from the
 * app's external files directory into one archive per task date. For each archive it requests
 * upload info, uploads the file, reports the task to the server and deletes the archive, using a
 * Semaphore to wait for each asynchronous upload chain before moving to the next date.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.LogTask;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

/**
 * Meant to be used through getInstance, whose lazily loaded holder class creates the shared
 * instance on first access.
 */
public class LogManager {
    public static final String TAG = "LogManager";

    /**
     * Number of activities between onActivityStarted and onActivityStopped across the whole
     * registered Application; only the lifecycle callbacks change it, and Android delivers those
     * on the main thread.
     */
    private int activityStartCount = 0;

    /**
     * The JVM initializes the holder class once, on first use, so concurrent first calls still see
     * a single instance.
     */
    public static LogManager getInstance() {
        return LogManager.LogManagerHolder.INSTANCE;
    }

    private static class LogManagerHolder {
        private static final LogManager INSTANCE = new LogManager();
    }

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each call registers one more callback object that updates the same counter, so this is
     * expected to run once for the Application.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStartCount++;
                // Only the step from zero to one triggers an upload. For example, A starts (1,
                // upload), B starts (2), A stops (1), B stops (0), then A starts again (1, upload
                // again).
                if (activityStartCount == 1) {
                    uploadLog();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching zero means no activity is started any more, so the next
                // onActivityStarted counts as a return to the foreground.
                activityStartCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Asks the server for pending log tasks and hands a non-empty result to performLogTasks; the
     * list request is asynchronous and returns at once.
     */
    public void uploadLog() {
        // A uid of 0 from UserManager ends the call before any network request is made.
        if (UserManager.ins().getUid() == 0) {
            return;
        }
        Api.sDefaultService.getLogTaskList().compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers()).subscribe(new RxSubscriber<List<LogTask>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                // Failures are only logged; nothing retries until the next zero-to-one activity
                // start.
                Log.v(TAG, "Log File: error " + ex.message);
            }

            @Override
            public void onNext(List<LogTask> data) {
                super.onNext(data);

                Log.v(TAG, "Log File: begin");
                // An empty task list starts no worker thread.
                if (data.size() > 0) {
                    performLogTasks(data);
                }
            }
        });
    }

    /**
     * Builds and uploads one zip archive per distinct task date on a new background thread,
     * processing dates one after another; the thread blocks on a Semaphore, so the main thread is
     * never held while uploads run.
     */
    private void performLogTasks(final List<LogTask> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "Log File: thread begin");
                // Keys are task dates; tasks with the same date collapse into one entry, because
                // put replaces the earlier list with a fresh empty one.
                HashMap<Integer, ArrayList<String>> dataItem = new HashMap<>();
                for (LogTask task : data) {
                    ArrayList<String> files = new ArrayList<>();
                    dataItem.put(task.getDate(), files);
                }

                boolean hasLogFile = false;
                File path = Environment.getExternalStorageDirectory(); // 获取SD卡根目录
                File logDir = new File(path, "Android/data/com.dorlavan.xunai/files");
                // File.list returns null when the directory is missing or can't be read, and in
                // that case nothing is zipped or uploaded.
                String[] fileNames = logDir.list();
                if (fileNames != null && fileNames.length > 0) {
                    for (String fileName : fileNames) {
                        Log.v(TAG, "Log File: " + fileName);
                        Iterator iterator = dataItem.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry item = (Map.Entry) iterator.next();
                            // The test looks only at the file name, not at the entry's date, so
                            // every file whose name contains "zegoavlog" is added to the list of
                            // every date. For example, two task dates and three matching files
                            // give two archives of three files each.
                            if (fileName.contains("zegoavlog")) {
                                ((ArrayList<String>) (item.getValue())).add(fileName);
                                hasLogFile = true;
                            }
                        }
                    }
                }

                // hasLogFile stays false unless at least one name matched, so with no matching
                // files no archive is made.
                if (hasLogFile) {
                    Iterator iterator = dataItem.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry item = (Map.Entry) iterator.next();
                        // Dates whose list is empty produce no archive and no upload request.
                        if (((ArrayList<String>) (item.getValue())).size() == 0) {
                            continue;
                        }
                        final Integer date = ((Integer) (item.getKey()));

                        // The archive is written next to the logs and named after the date, e.g. a
                        // date value of 7 gives "7.zip".
                        String zipFileName = path.getAbsolutePath() + "/Android/data/com.dorlavan.xunai/files/" + date
                                .toString() + ".zip";
                        ZipOutputStream zos = null;
                        FileInputStream fi = null;
                        try {
                            File zipFile = new File(zipFileName);
                            // An archive left at this path by an earlier run is removed before it
                            // is rewritten.
                            if (zipFile.exists()) {
                                // 文件存在就删除它
                                zipFile.delete();
                            }
                            zos = new ZipOutputStream(new FileOutputStream(zipFileName));
                            Iterator<String> fileIterator = ((ArrayList<String>) (item.getValue())).iterator();
                            while (fileIterator.hasNext()) {
                                String fileName = fileIterator.next();
                                File srcFile = new File(path, "Android/data/com.dorlavan.xunai/files/" + fileName);
                                // Names that are not regular files, such as directories, are
                                // skipped.
                                if (!srcFile.isFile())
                                    continue;
                                // Entries use the bare file name, so the archive is flat.
                                ZipEntry zip = new ZipEntry(fileName);

                                int b;
                                // fi is replaced for each source file and closed after its copy;
                                // if a copy throws, the finally block closes the stream that is
                                // still open.
                                fi = new FileInputStream(srcFile);

                                zos.putNextEntry(zip);
                                // Copies in 4 KiB chunks; read returns -1 at end of file, and b is
                                // the number of bytes actually read, so only those are written.
                                byte[] buf = new byte[1024 * 4];
                                while ((b = fi.read(buf)) != -1) {
                                    zos.write(buf, 0, b);
                                }
                                fi.close();
                                zos.closeEntry();
                            }
                            // The archive is finished and closed before the upload starts, so the
                            // file on disk is complete when it is sent.
                            zos.finish();
                            zos.close();

                            // Starts with zero permits, so acquire below waits until one of the
                            // upload callbacks calls release. Release is called on: an error from
                            // the info request, null upload info, an upload failure, and an error
                            // or a result from uploadLogTask.
                            final Semaphore semaphore = new Semaphore(0);
                            final String finalZipFileName = zipFileName;
                            // Requests an upload destination for the "log" kind; the callbacks
                            // below run asynchronously while this thread waits on the semaphore.
                            Api.sDefaultService.getUploadFileInfo(HttpParams.getUploadFileInfoParams("log"))
                                    .compose(Transformer.serverTransformer()).compose(Transformer.switchSchedulers())
                                    .subscribe(new Subscriber<UploadData>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            semaphore.release();
                                        }

                                        @Override
                                        public void onNext(UploadData uploadData) {
                                            // Without upload info, nothing is sent; releasing lets
                                            // the thread delete the archive and go on to the next
                                            // date.
                                            if (uploadData == null || uploadData.getUpload_info() == null) {
                                                semaphore.release();
                                                return;
                                            }

                                            // file_url is the value reported back in
                                            // uploadLogTask, while upload_url is where the archive
                                            // bytes are sent.
                                            final String uploadUrl = uploadData.getUpload_info().getFile_url();
                                            UploadFileManager manager = new UploadFileManager();
                                            manager.uploadFile(uploadData.getUpload_info().getUpload_url(),
                                                    finalZipFileName, new UploadFileManager.IUploadListener() {
                                                        @Override
                                                        public void onUploadStart() {

                                                        }

                                                        @Override
                                                        public void onUploadSuccess(Call call, Response response) {
                                                            // After a successful upload, the server is told
                                                            // which date's task was fulfilled and where the file
                                                            // now is; the semaphore is released whether this
                                                            // report succeeds or fails.
                                                            Api.sDefaultService.uploadLogTask(
                                                                    HttpParams.getUploadLogTaskParams(date, uploadUrl))
                                                                    .compose(Transformer.serverTransformer())
                                                                    .compose(Transformer.switchSchedulers())
                                                                    .subscribe(new Subscriber<RealAuthData>() {
                                                                        @Override
                                                                        public void onCompleted() {

                                                                        }

                                                                        @Override
                                                                        public void onError(Throwable e) {
                                                                            semaphore.release();
                                                                        }

                                                                        @Override
                                                                        public void onNext(RealAuthData data) {
                                                                            semaphore.release();
                                                                        }
                                                                    });
                                                        }

                                                        @Override
                                                        public void onUploadFailed(IOException e) {
                                                            semaphore.release();
                                                        }

                                                        @Override
                                                        public void onUploadEnd() {

                                                        }
                                                    });

                                        }
                                    });
                            // Blocks the worker thread until one of the callbacks releases. An
                            // InterruptedException lands in the catch below, which skips the
                            // delete for this date.
                            semaphore.acquire();

                            // The local archive is removed once the chain ends, whether or not the
                            // upload or the report succeeded.
                            zipFile.delete();
                        } catch (Exception e) {
                            // Any failure for one date is logged and the loop continues with the
                            // next date.
                            Log.v(TAG, "Log File: zip error" + e.getLocalizedMessage());
                        } finally {
                            closeQuietly(fi);
                            closeQuietly(zos);
                        }
                        Log.v(TAG, "Log File: zip finish " + date.toString());
                    }
                }
            }
        }).start();
    }

    /**
     * Closes a possibly null stream and ignores an IOException; the finally block above uses it
     * even when the normal path has already closed the stream.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
