/*
 * Chooses the resource id for a notification's small icon. The fix icon is used only when
 * AndroidVersion.AT_LEASET_21 holds and the device brand matches one of six listed makers;
 * otherwise the default is used. The no-argument form passes the launcher icon for both.
 */
package com.dorlavan.xunai.update;

import android.os.Build;

import com.dorlavan.xunai.R;

public class SmallIconCompat {

    /**
     * Upper-cased once at class load, so the brand checks below ignore case.
     */
    static String BRAND = Build.BRAND.toUpperCase();

    /**
     * Substring match, so any brand string containing "HUAWEI" counts.
     */
    static boolean IS_HUAWEI = BRAND.contains("HUAWEI");
    static boolean IS_HUAWEI_HONOR = BRAND.contains("HONOR");
    static boolean IS_OPPO = BRAND.contains("OPPO");
    static boolean IS_VIVO = BRAND.contains("VIVO");
    static boolean IS_SAMSUNG = BRAND.contains("SAMSUNG");
    static boolean IS_NUBIA = BRAND.contains("NUBIA");

    /**
     * 系统版本>=5.0且属于上述品牌的手机，使用fix的图标
     */
    private static boolean isNeedCompat() {
        return AndroidVersion.AT_LEASET_21
                && (IS_NUBIA
                || IS_HUAWEI
                || IS_HUAWEI_HONOR
                || IS_OPPO
                || IS_VIVO
                || IS_SAMSUNG);
    }

    public static int getSmallIcon(int defaultIcon, int fixIcon) {
        if (isNeedCompat()) {
            return fixIcon;
        } else {
            return defaultIcon;
        }
    }

    public static int getSmallIcon() {
        // Both arguments are the same resource, so the result is the launcher icon whatever
        // isNeedCompat returns.
        return getSmallIcon(R.drawable.ic_launcher, R.drawable.ic_launcher);
    }
}
