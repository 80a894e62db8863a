/*
 * Signs in against a local server, opens the makeup screen from the mine tab, and checks that a
 * whitening value set in the beauty panel is stored and shown again. setUp starts the server and
 * the host and grants camera and microphone before any screen starts. tearDown signs out, then
 * stops the server. The test uses slider to find the panel's "美白" bar and drag to set it. It then
 * reads the saved model and reopens the screen through openMakeup to compare.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.MakeupActivity;
import com.faceunity.BeautyParameterModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The beauty preview: mine -> 美颜, the beauty panel over the camera preview, the settings kept for the next time. */
@RunWith(RobolectricTestRunner.class)
public class BeautyJobsTest {

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        // Granted before the app starts, so the camera preview's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    /** The slider in the row of the label. */
    private static SeekBar slider(View root, String label) {
        // Searches depth first. When a TextView's text equals the label, it returns the first
        // SeekBar among that TextView's siblings, so a row of [TextView "美白", SeekBar] yields its
        // bar. A labelled row without a bar falls through to deeper children, and null means no
        // match anywhere.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                    for (int j = 0; j < group.getChildCount(); j++) {
                        if (group.getChildAt(j) instanceof SeekBar) {
                            return (SeekBar) group.getChildAt(j);
                        }
                    }
                }
                SeekBar found = slider(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger put down and lifted at the fraction of the bar's width. */
    private static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings. For example, width 500, padding
        // 20 on each side and fraction 0.8 give 20 + 460 * 0.8 = 388.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press at the same point, a tap rather than a slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper so the bar's change listeners and anything they post have run
        // before the caller reads progress.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MakeupActivity openMakeup(MainActivity main) {
        // a tab is a radio button: the tap checks it
        main.findViewById(R.id.mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is polled for up to 10 s, since it may be missing or hidden right after the
        // tab switch.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.llMakeup) != null && main.findViewById(R.id.llMakeup).isShown(), 10_000));
        tap(main.findViewById(R.id.llMakeup));
        assertTrue(host.runUntilShowing(MakeupActivity.class, 10_000));
        return (MakeupActivity) host.current();
    }

    @Test
    public void theChosenBeautyIsKeptForTheNextTime() {
        MainActivity main = host.startSignedIn(server, "13800000001", 30_000);
        MakeupActivity makeup = openMakeup(main);
        // the preview runs in the live view's texture
        assertEquals(View.VISIBLE, makeup.findViewById(R.id.vl_big).getVisibility());

        tap(makeup.findViewById(R.id.ivMakeup));
        Dialog panel = AppHost.latestDialog();
        assertNotNull(panel);
        // The beauty button hides while the panel is open and comes back once it closes.
        assertEquals(View.GONE, makeup.findViewById(R.id.ivMakeup).getVisibility());
        SeekBar whitening = slider(panel.getWindow().getDecorView(), "美白");
        assertNotNull(whitening);
        // Width stays 0 until layout, and drag would then press at x = 0; the wait's result is not
        // asserted.
        host.runUntil(() -> whitening.getWidth() > 0, 2_000);
        drag(whitening, 0.8f);
        int chosen = whitening.getProgress();
        // Pressing at 80% of the track should give progress above 50; the message shows the actual
        // value on failure.
        assertTrue(String.valueOf(chosen), chosen > 50);

        View done = AppHost.dialogWith("完成") == null ? null : MessagingJobsTest.clickableWith(panel.getWindow().getDecorView(), "完成");
        tap(done);
        assertTrue(host.runUntil(() -> !panel.isShowing(), 5_000));
        assertEquals(View.VISIBLE, makeup.findViewById(R.id.ivMakeup).getVisibility());

        // kept through the app's handler: what the next start reads
        BeautyParameterModel saved = BeautyParameterModel.sBeautyModelHandler.onGetModel();
        // The model keeps the level as a fraction of 100, so progress 80 is stored as 0.80, with
        // tolerance for rounding.
        assertEquals(chosen / 100f, saved.get(BeautyParameterModel.COLOR_LEVEL), 0.011f);

        // Going back and reopening makes the panel load the stored model, so its bar must show the
        // same progress.
        host.back();
        MakeupActivity again = openMakeup((MainActivity) host.current());
        tap(again.findViewById(R.id.ivMakeup));
        SeekBar shown = slider(AppHost.latestDialog().getWindow().getDecorView(), "美白");
        assertEquals(chosen, shown.getProgress());
    }
}
