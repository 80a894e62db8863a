/*
 * Keeps a process-wide registry of BaseActivity instances in a static stack, in the order they
 * were added, so any code can look them up or finish them. getInstance creates the single manager
 * on first call, and addActivity creates the stack on first call. Finishing goes through
 * finishActivity(BaseActivity), which removes the entry and calls finish.
 */
package com.prinetix.lib.utils.image;

import com.prinetix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * <p>Title: AppManager</p>
 */
public class AppManager{
    private static Stack<BaseActivity> activityStack;
    private static AppManager manager;

    private AppManager() {

    }

    public static AppManager getInstance() {
        if (manager == null) {
            manager = new AppManager();
        }
        return manager;
    }

    public void addActivity(BaseActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<BaseActivity>();
        }
        // The find and finish methods below iterate activityStack without a null check, so an
        // activity must have been added before they are called.
        activityStack.add(activity);
    }

    public void finishActivity(BaseActivity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches by the runtime class of the given instance, not by identity. It returns the earliest
     * added activity of that class, or null when cls is null or nothing matches.
     */
    public BaseActivity findActivity(BaseActivity cls) {
        BaseActivity activity = null;
        for (BaseActivity aty : activityStack) {
            if (cls != null && aty.getClass().equals(cls.getClass())) {
                activity = aty;
                break;
            }
        }
        return activity;
    }

    public BaseActivity findActivity(Class<?> cls) {
        for (BaseActivity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public BaseActivity currentActivity() {
        BaseActivity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * Throws NoSuchElementException on an empty stack, because lastElement is called without a
     * check.
     */
    public void finishCurrentActivity() {
        BaseActivity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Matches are collected first and finished in a second loop, because finishActivity
        // removes from activityStack and would otherwise break the iteration.
        ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();
        for (BaseActivity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                activities.add(activity);
            }
        }
        for (BaseActivity aty : activities) {
            finishActivity(aty);
        }
    }

    public void finishOtherActivity(Class<?> cls) {
        ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();
        for (BaseActivity activity : activityStack) {
            if (!activity.getClass().equals(cls)) {
                activities.add(activity);
            }
        }
        for (BaseActivity aty : activities) {
            finishActivity(aty);
        }
    }

    public void finishAllActivity() {
        // Finishes by index without removing anything, then clears the stack once at the end.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void onAppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    public boolean isAppExit() {
        // Reports exit both before any activity has been added and after all of them have been
        // finished.
        if(activityStack==null||activityStack.empty()){
            return true;
        }else{
            return false;
        }
    }

}
