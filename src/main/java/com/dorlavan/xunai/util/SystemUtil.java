package com.dorlavan.xunai.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about the app's process.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * @return true when none of the app's processes is in the foreground (no screen of the app
     * is showing)
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (packageName.equals(pkg)) {
                    return false;
                }
            }
        }
        return true;
    }
}
