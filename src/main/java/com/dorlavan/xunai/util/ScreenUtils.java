/*
 * Static helpers that read screen, window and system-bar sizes in pixels, plus window flags, for
 * an Activity or Context. Most query the live window, WindowManager or system resources on each
 * call. getStatusBarHeight instead caches the framework status_bar_height dimension after its
 * first successful lookup and returns 50 until then. getTitleBarHeight builds on
 * getStatuBarHeight.
 */
package com.dorlavan.xunai.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenUtils
{
    /**
     * The private constructor leaves only the static methods in use.
     */
    private ScreenUtils()
    {
    }

    /**
     * 获取状态栏的高度px
     *
     * @param activity 活动
     * @return 状态栏高px
     */
    public static int getStatuBarHeight(Activity activity)
    {
        // The visible display frame begins below the status bar, so its top offset is taken as the
        // bar's height in pixels.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        return statusBarHeight;
    }

    public static int getTitleBarHeight(Activity activity)
    {
        // The content view's top minus the status bar height gives the band between them, e.g.
        // content top 168 and status bar 72 give 96.
        int contentTop = activity.getWindow().findViewById(android.R.id.content).getTop();
        //statusBarHeight是上面所求的状态栏的高度
        int titleBarHeight = contentTop - getStatuBarHeight(activity);

        return titleBarHeight;
    }

    /**
     * 获取屏幕的宽度px
     *
     * @param context 上下文
     * @return 屏幕宽px
     */
    public static int getScreenWidth(Context context)
    {
        // Metrics come from the default display and follow its current orientation.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度px
     *
     * @param context 上下文
     * @return 屏幕高px
     */
    public static int getScreenHeight(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /***
     * 屏幕是否锁屏
     */
    public static boolean isScreenLocked(Context c)
    {
        KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, as when the lock screen is showing.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    private static final String STATUS_BAR_DEF_PACKAGE = "android";
    private static final String STATUS_BAR_DEF_TYPE = "dimen";
    private static final String STATUS_BAR_NAME = "status_bar_height";
    /**
     * A fallback in pixels returned until the system dimension resolves; the first successful
     * lookup replaces it and sets INIT, after which resources are no longer read.
     */
    private static int STATUS_BAR_HEIGHT = 50;
    private static boolean INIT;

    /***
     * 获得状态栏高度
     */
    public static synchronized int getStatusBarHeight(Context context)
    {
        // synchronized keeps concurrent first calls from racing on the two static fields; if the
        // identifier is not found, INIT stays false and the lookup repeats on the next call.
        if (!INIT)
        {
            int id = context.getResources().getIdentifier(STATUS_BAR_NAME, STATUS_BAR_DEF_TYPE, STATUS_BAR_DEF_PACKAGE);
            if (id > 0)
            {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelSize(id);
                INIT = true;
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    /***
     * 判断状态栏是否透明
     */
    public static boolean isTranslucentStatus(Activity activity)
    {
        // The translucent-status flag does not exist before KitKat, so false is returned there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // 4.4
        {
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        return false;
    }

    /***
     * 判断是否全屏
     */
    public static boolean isFullScreen(Activity activity)
    {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /***
     * 是否有虚拟导航栏
     */
    public static boolean hasNavBar()
    {
        // Reads the framework boolean config_showNavigationBar; a missing resource id counts as no
        // navigation bar.
        int id = Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && Resources.getSystem().getBoolean(id);
    }

    /***
     * 获得虚拟导航栏的高度
     */
    public static int getNavigationBarHeight()
    {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // If the name is absent, resourceId is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * 是否 fitsSystemWindows
     *
     * @param activity 活动
     * @return 是否 fitsSystemWindows
     */
    public static boolean isFitsSystemWindows(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Checks the first child of the content container, the activity's own root layout, so
            // setContentView must have run already; with no child, getChildAt(0) returns null.
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View childView = viewGroup.getChildAt(0);
            return childView.getFitsSystemWindows();
        }
        return false;
    }

    /**
     * 获取侧滑返回的边缘大小
     *
     * @param mContext 上下文
     * @return {@link Integer}
     */
    public static int getSwipeBackEdgeSize(Context mContext)
    {
        // Half the screen width minus 10 pixels, e.g. a 1080-pixel-wide screen gives 530.
        return ScreenUtils.getScreenWidth(mContext) / 2 - 10;
    }
}
