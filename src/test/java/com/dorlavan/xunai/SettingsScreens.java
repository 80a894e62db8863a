package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the settings area's tests, kept as a phone's task keeps them: each activity the
 * app starts goes on top (the one under it pauses), and one that finishes goes away, handing its
 * result to the one under it, which resumes. Also the taps and looks these tests share.
 */
class SettingsScreens {

    private static final class Screen {
        final Activity activity;
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Screen(Activity activity, ActivityController<? extends Activity> controller, Intent intent) {
            this.activity = activity;
            this.controller = controller;
            this.intent = intent;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Intents for other apps (the system's picker...), in order. */
    final List<Intent> elsewhere = new ArrayList<>();
    /** Screens of other areas that these tests only see started, not created, and their intents. */
    final List<Class<? extends Activity>> notCreated = new ArrayList<>();
    final List<Intent> started = new ArrayList<>();

    /** Signs the phone's user in and starts the app to MainActivity (through AppHost), the bottom screen. */
    MainActivity startSignedIn(LocalServer server, String phone) {
        MainActivity main = new AppHost().startSignedIn(server, phone, 30_000);
        stack.clear();
        stack.push(new Screen(main, null, main.getIntent()));
        return main;
    }

    Activity top() {
        return stack.peek().activity;
    }

    /** Idles the main looper and follows the screens until done or the time is up. */
    boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    <T extends Activity> T waitFor(Class<T> cls) {
        assertTrue("showing: " + top(), runUntil(() -> cls.isInstance(top()), 15_000));
        return cls.cast(top());
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                elsewhere.add(next);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (notCreated.contains(cls)) {
                    started.add(next);
                    continue;
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.clear();
                }
                Screen under = stack.peek();
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                stack.push(new Screen(controller.get(), controller, next));
                if (under != null && under.controller != null && !under.activity.isFinishing()) {
                    under.controller.pause().stop();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (stack.size() > 1 && stack.peek().activity.isFinishing()) {
            Screen done = stack.pop();
            Screen under = stack.peek();
            done.controller.pause().stop().destroy();
            try {
                shadowOf(under.activity).receiveResult(done.intent, shadowOf(done.activity).getResultCode(),
                        shadowOf(done.activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            if (under.controller != null) {
                under.controller.restart().resume();
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() == null) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs out through the app's own logout when a user is still signed in. */
    void signOut() {
        if (UserManager.ins().getUid() > 0 && !stack.isEmpty()) {
            UserManager.ins().logout();
            runUntil(() -> false, 300);
        }
    }

    // ---- taps and looks ----

    /** Taps a view and lets the main looper run, as a frame would pass before the next tap. */
    void tap(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        runUntil(() -> true, 0);
    }

    void tap(int id) {
        tap(top().findViewById(id));
    }

    /** Taps the innermost clickable view that shows the text, in the view tree. */
    void tapText(View root, String text) {
        View view = clickable(root, text);
        assertNotNull("no clickable " + text + " in " + AppHost.texts(root), view);
        tap(view);
    }

    /** Taps the view that shows the text in the latest dialog. */
    void tapInDialog(String text) {
        Dialog dialog = AppHost.latestDialog();
        assertNotNull(dialog);
        tapText(dialog.getWindow().getDecorView(), text);
    }

    private static View clickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() && AppHost.texts(view).contains(text) ? view : null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String screenTexts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    boolean toastSaid(String text) {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15_000);
    }
}
