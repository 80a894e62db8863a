package com.dorlavan.xunai.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes each response on unchanged and logs the ones whose HTTP status is not a success, so a
 * failing endpoint shows in the log before the caller's error handling runs.
 */
public class HttpResponseInterceptor implements Interceptor {

    private static final String TAG = "HttpResponse";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            Log.w(TAG, request.method() + " " + request.url().encodedPath() + " -> HTTP " + response.code());
        }
        return response;
    }
}
