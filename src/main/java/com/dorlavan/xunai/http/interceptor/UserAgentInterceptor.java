/*
 * An OkHttp interceptor that gives each request exactly one User-Agent header, the value passed in
 * at construction.
 */
package com.dorlavan.xunai.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the app's User-Agent on every request.
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT = "User-Agent";

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A Request cannot be changed, so a copy is built; header() already replaces any
        // same-named value, and removeHeader just makes that explicit.
        Request request = chain.request().newBuilder()
                .removeHeader(USER_AGENT)
                .header(USER_AGENT, userAgent)
                .build();
        return chain.proceed(request);
    }
}
