package com.dorlavan.xunai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorlavan.xunai.http.XBHttpConfig;

/**
 * The app's version and the User-Agent that the app sends to its backend, e.g.
 * "together/1.3.2 (132; Android 10; Pixel 3)". The same text goes into the signs of some
 * requests (see HttpParams).
 */
public class AppVersionUtil {

    private static String sUserAgent;

    private AppVersionUtil() {
    }

    public static String getWemiUserAgent() {
        if (sUserAgent == null) {
            String versionName = "";
            int versionCode = 0;
            Context context = GlobalContext.getAppContext();
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionName = info.versionName;
                    versionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // keeps the empty version
                }
            }
            String agent = XBHttpConfig.sUserAgentAppName + "/" + versionName
                    + " (" + versionCode + "; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
            // A header value may hold printable ASCII only.
            StringBuilder builder = new StringBuilder(agent.length());
            for (int i = 0; i < agent.length(); i++) {
                char c = agent.charAt(i);
                builder.append(c >= 0x20 && c < 0x7f ? c : '?');
            }
            sUserAgent = builder.toString();
        }
        return sUserAgent;
    }
}
