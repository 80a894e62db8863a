package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's back stack for the profile jobs, from the MainActivity that AppHost started: each
 * activity the top one starts is created over it, and when the top one finishes its result goes
 * back to the one under it, as the system does. Intents for other apps (the gallery, the browser,
 * Alipay) are kept for the test to answer.
 */
final class ProfileScreens {

    private static final class Screen {
        final Activity activity;
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(Activity activity, ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.activity = activity;
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Intents for other apps, with the activity that started them, in order. */
    final List<ShadowActivity.IntentForResult> elsewhere = new ArrayList<>();

    ProfileScreens(ActivityController<? extends Activity> main) {
        stack.push(new Screen(main.get(), main, null, -1));
        // The starts that led here (launcher, splash, main) were followed by AppHost already.
        while (shadowOf(main.get()).getNextStartedActivityForResult() != null) {
            shadowOf(main.get()).getNextStartedActivity();
        }
    }

    Activity top() {
        return stack.peek().activity;
    }

    boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The main looper's clock goes with the time waited (delayed posts come due).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T waitFor(Class<T> activity) {
        assertTrue("showing: " + top(), runUntil(() -> activity.isInstance(top()), 15_000));
        return (T) top();
    }

    boolean toastSaid(String text) {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15_000);
    }

    void expectToast(String text) {
        assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), toastSaid(text));
    }

    /** Closes the screens this stack opened over the first one (they leave the EventBus as they go). */
    void closeAll() {
        while (stack.size() > 1) {
            Screen top = stack.pop();
            top.controller.pause().stop().destroy();
        }
    }

    private void follow() {
        Screen top = stack.peek();
        ShadowActivity.IntentForResult next = shadowOf(top.activity).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(top.activity).getNextStartedActivity();
            if (next.intent.getComponent() == null) {
                elsewhere.add(next);
                return;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next.intent).setup();
                if (top.controller != null) {
                    top.controller.pause().stop();
                }
                stack.push(new Screen(controller.get(), controller, next.intent, next.requestCode));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (top.activity.isFinishing() && stack.size() > 1) {
            stack.pop();
            Screen under = stack.peek();
            if (top.requestCode >= 0) {
                shadowOf(under.activity).receiveResult(top.intent, shadowOf(top.activity).getResultCode(),
                        shadowOf(top.activity).getResultIntent());
            }
            top.controller.pause().stop().destroy();
            if (under.controller != null) {
                under.controller.restart().resume();
            }
        }
    }

    /** The user leaves the app (for another app) and comes back to the top screen. */
    void leaveAndComeBack() {
        Screen top = stack.peek();
        top.controller.pause().stop().restart().resume();
    }

    // ---- taps, as a user would make them; each lets a frame pass ----

    void tap(int id) {
        assertNotNull("no view " + id + " on " + top(), top().findViewById(id));
        AppHost.tap(top().findViewById(id));
    }

    static void tapIn(Dialog dialog, int id) {
        AppHost.tap(dialog.findViewById(id));
    }

    /** Taps the view under the root that shows the text. */
    static void tapText(View root, String text) {
        AppHost.tap(find(root, text));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index-th number picker under the root, in layout order. */
    static NumberPicker picker(View root, int index) {
        List<NumberPicker> found = new ArrayList<>();
        collectPickers(root, found);
        return found.get(index);
    }

    private static void collectPickers(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker && view.isShown()) {
            into.add((NumberPicker) view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Scrolls the picker to the row showing the text, as a fling would end there. */
    static void scrollTo(NumberPicker picker, String text) {
        String[] shown = picker.getDisplayedValues();
        int value = -1;
        for (int i = 0; shown != null && i < shown.length; i++) {
            if (text.equals(shown[i])) {
                value = picker.getMinValue() + i;
            }
        }
        if (shown == null) {
            value = Integer.parseInt(text);
        }
        assertTrue("no row " + text, value >= 0);
        int old = picker.getValue();
        picker.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(picker).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(picker, old, value);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
