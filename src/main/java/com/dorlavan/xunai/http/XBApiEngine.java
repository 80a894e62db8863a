/*
 * Builds one shared OkHttp client and turns service interfaces into Retrofit implementations on
 * top of it. Each request passes the application interceptors in the order they were added:
 * logging, offline cache rewrite, HttpCommonInterceptor, UserAgentInterceptor,
 * HttpResponseInterceptor. It then reaches the disk cache, then the network interceptor that
 * rewrites response caching headers. Builder.create gives every service the same client, so all
 * services share its cache, timeouts and interceptors. The client is built when the class loads,
 * which needs BaseApplication's instance for the cache directory.
 */
package com.dorlavan.xunai.http;

import android.util.Log;

import com.prinetix.lib.app.BaseApplication;
import com.selnevo.utils.NetWorkUtils;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.interceptor.HttpCommonInterceptor;
import com.dorlavan.xunai.http.interceptor.HttpResponseInterceptor;
import com.dorlavan.xunai.http.interceptor.UserAgentInterceptor;
import com.dorlavan.xunai.util.AppVersionUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装OkHttpClient和Retrofit
 */
public class XBApiEngine {

    /**
     * Private constructor; only the static members and the nested Builder are used.
     */
    private XBApiEngine() {
    }

    /**
     * The forward reference works because CACHE_STALE_SEC is a compile-time constant and is
     * inlined: 60*60*24*14 = 1209600 seconds, that is 14 days.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + XBApiEngine.CACHE_STALE_SEC;
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24 * 14;
    private static final String CACHE_CONTROL = "Cache-Control";

    /**
     * http 实例对象
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(provideHttpLoggingInterceptor())
            .addInterceptor(provideOfflineCacheInterceptor())
            .addInterceptor(new HttpCommonInterceptor
                    .Builder()
                    .build())
            .addInterceptor(new UserAgentInterceptor(AppVersionUtil.getWemiUserAgent()))
            .addInterceptor(new HttpResponseInterceptor())
            .addNetworkInterceptor(provideCacheInterceptor())
            .cache(provideCache())
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Returns the single static client, so all callers share its connection pool and cache.
     */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Provide Cache
     */
    private static Cache provideCache() {
        // If building the cache throws, null is returned and the client runs without a disk cache;
        // the size is 10 × 1024 × 1024 = 10485760 bytes.
        Cache cache = null;
        try {
            cache = new Cache(
                    new File(BaseApplication.getsInstance().getCacheDir(), "http-cache"),
                    10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            Log.e("inter", "Could not create Cache!");
        }
        return cache;
    }

    private static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("inter", message);
                    }
                });
        // Level NONE keeps the interceptor in the chain but makes it log nothing; raise the level
        // to see traffic under the tag "inter".
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    /**
     * Get Method Cache Interceptor
     */
    private static Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor it runs only for requests that actually reach the
                // network, and it replaces any server Cache-Control with "max-age=120", so each
                // such response counts as fresh in the cache for two minutes.
                Response response = chain.proceed(chain.request());
                CacheControl cc = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();
                return response.newBuilder()
                        .header(CACHE_CONTROL, cc.toString())
                        .build();
            }
        };
    }

    /**
     * Rewrite the request URL to read the cache offline
     *
     * @return Interceptor
     */
    private static Interceptor provideOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Runs before the cache layer, so when offline the cache may answer with entries
                // up to seven days stale; online requests pass unchanged.
                if (!NetWorkUtils.isConnected(XBApplication.getInstance())) {
                    CacheControl cc = new CacheControl.Builder()
                            .maxStale(7, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cc)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }


    /**
     * 用户添加参数
     */
    public static class Builder<T> {
        /**
         * Both fields must be set before create; they are plain fields, so one Builder can be
         * reused with changed values.
         */
        private String baseUrl;
        private Class<T> service;

        public Builder<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> service(Class<T> service) {
            this.service = service;
            return this;
        }

        public T create() {
            // Missing settings fail early with a NullPointerException instead of failing inside
            // Retrofit.
            if (baseUrl == null) {
                throw new NullPointerException("you must set baseUrl!");
            }
            if (service == null) {
                throw new NullPointerException("you must set service");
            }

            // Each call builds a new Retrofit with Gson conversion and RxJava call adapters, but
            // over the one shared client.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    //设置okhttp
                    .client(getOkHttpClient())
                    //添加Gson转换器
                    .addConverterFactory(GsonConverterFactory.create())
                    //添加RxJava的适配器
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(service);
        }
    }
}
