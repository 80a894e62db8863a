/*
 * Subscriber whose onNext and onCompleted do nothing until a subclass overrides them.
 * onError(Throwable) maps any throwable with toApiException and passes the result to
 * onError(ApiException), which logs a warning by default.
 */
package com.prinetix.lib.network;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the app's requests: every error reaches onError(ApiException) with a code and a
 * message that can be shown to the user.
 */
public class RxSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "RxSubscriber";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses override the ApiException overload; overriding this one skips the mapping.
        onError(toApiException(e));
    }

    protected void onError(ApiException e) {
        // Logging the cause keeps the original stack trace.
        Log.w(TAG, "request failed: " + e.code + " " + e.message, e.getCause());
    }

    /**
     * Checks run in order and the first match wins; SocketTimeoutException and
     * MalformedJsonException are IOExceptions, so they are tested before the IOException branch. A
     * timeout thus becomes TIMEOUT_ERROR, not NETWORK_ERROR.
     */
    private static ApiException toApiException(Throwable e) {
        ApiException ex;
        if (e instanceof ApiException) {
            ex = (ApiException) e;
        } else if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // The server's own code and message are kept, e.g. PARSE_ERROR with its message when
            // Transformer met a null envelope.
            ex = new ApiException(serverException, serverException.code);
            ex.message = serverException.msg;
        } else if (e instanceof HttpException) {
            ex = new ApiException(e, ApiException.HTTP_ERROR);
            // The HTTP status goes into the message, e.g. a 404 response shows 404 in brackets.
            ex.message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ApiException.TIMEOUT_ERROR);
            ex.message = "网络连接超时";
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException) {
            ex = new ApiException(e, ApiException.PARSE_ERROR);
            ex.message = "数据解析错误";
        } else if (e instanceof IOException) {
            // No route, refused, reset, unknown host: the server could not be reached.
            ex = new ApiException(e, ApiException.NETWORK_ERROR);
            ex.message = "网络连接失败";
        } else {
            ex = new ApiException(e, ApiException.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }
}
