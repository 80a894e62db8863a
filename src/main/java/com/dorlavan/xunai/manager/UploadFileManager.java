/*
 * Uploads one local file to a URL as a raw HTTP PUT and reports progress through a listener. Every
 * instance shares one static OkHttpClient, which the first constructor call creates. For each
 * upload the listener gets onUploadStart before the request is queued. It then gets
 * onUploadSuccess or onUploadFailed, followed by onUploadEnd, on OkHttp's callback thread.
 */
package com.dorlavan.xunai.manager;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileManager {

    /**
     * Shared by all instances and never rebuilt. Connect and write allow 600 seconds, and read
     * allows 200 seconds, so large files on slow links are not cut off early.
     */
    private static OkHttpClient uploadClient;

    /**
     * Success and failure each fire exactly once per started upload, and onUploadEnd always
     * follows whichever of the two fired.
     */
    public interface IUploadListener {
        void onUploadStart();
        void onUploadEnd();
        void onUploadSuccess(Call call, Response response);
        void onUploadFailed(IOException e);
    }

    public UploadFileManager() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient.Builder()
                    .connectTimeout(10 * 60, TimeUnit.SECONDS)
                    .readTimeout(200, TimeUnit.SECONDS)
                    .writeTimeout(10 * 60, TimeUnit.SECONDS).build();
        }
    }

    /**
     * 上传文件
     * @param filePath 文件本地路径
     */
    public void uploadFile(String url, String filePath, IUploadListener uploadListener) {
        // An empty path or a missing file returns without calling the listener, so onUploadStart
        // never fires for it.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // The file is sent as untyped bytes, so the server receives no content type beyond
        // octet-stream.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        final Request request = new Request.Builder().url(url)
                .put(body).build();
        if (uploadListener != null) {
            uploadListener.onUploadStart();
        }
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (uploadListener != null) {
                    uploadListener.onUploadFailed(e);
                    uploadListener.onUploadEnd();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (uploadListener != null) {
                    // Only a 2xx answer is a stored file; any other status fails the upload.
                    if (response.isSuccessful()) {
                        uploadListener.onUploadSuccess(call, response);
                    } else {
                        uploadListener.onUploadFailed(new IOException("HTTP " + response.code()));
                    }
                    uploadListener.onUploadEnd();
                }
                // Closed even when no listener is set, so the connection is released after every
                // response.
                response.close();
            }
        });
    }
}
