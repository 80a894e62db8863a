package com.dorlavan.xunai.http.interceptor;

import com.dorlavan.xunai.http.XBHttpConfig;
import com.dorlavan.xunai.manager.UserManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the parameters that every backend call carries: the signed-in user ("uid",
 * "login_token", from UserManager, once there is a user) and the device and build fields of
 * XBHttpConfig ("devi", "imei", "oaid", "androidid", "mac", "client_version", "adtrackingcode",
 * "channel_code", "licenceid").
 * <p>
 * A form POST gets them as extra form fields; every other request (GET, JSON or multipart
 * bodies) gets them as query parameters. A name that the request already carries is left as
 * the caller gave it. Values are read anew for each request, so a login or logout shows at
 * once.
 */
public class HttpCommonInterceptor implements Interceptor {

    private static final String KEY_UID = "uid";
    private static final String KEY_LOGIN_TOKEN = "login_token";

    private HttpCommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> params = commonParams();
        RequestBody body = request.body();

        if ("POST".equals(request.method()) && body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                params.remove(form.name(i));
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else {
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (url.queryParameter(entry.getKey()) == null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = request.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(request);
    }

    private static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        UserManager userManager = UserManager.ins();
        if (userManager.getUid() > 0) {
            put(params, KEY_UID, String.valueOf(userManager.getUid()));
            put(params, KEY_LOGIN_TOKEN, userManager.getLoginToken());
        }
        put(params, "devi", XBHttpConfig.devi);
        put(params, "imei", XBHttpConfig.imei);
        put(params, "oaid", XBHttpConfig.oaid);
        put(params, "androidid", XBHttpConfig.androidid);
        put(params, "mac", XBHttpConfig.mac);
        put(params, "client_version", XBHttpConfig.CLIENT_VERSION);
        put(params, "adtrackingcode", XBHttpConfig.adtrackingcode);
        put(params, "channel_code", XBHttpConfig.channelCode);
        put(params, "licenceid", XBHttpConfig.licenceid);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }

    /**
     * Builds the interceptor.
     */
    public static class Builder {

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor();
        }
    }
}
