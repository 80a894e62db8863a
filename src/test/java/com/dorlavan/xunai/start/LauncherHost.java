/*
 * Starts the local backend, launches the app from its launcher entry and runs the main looper
 * until the app is off its launch and splash screens or shows a retry dialog. It then waits about
 * 1.5 s more, prints the top activity's class and texts, and saves screenshots of it and of any
 * latest dialog. The server is stopped even if a step throws.
 */
package com.dorlavan.xunai.start;

import android.app.Activity;
import android.app.Dialog;

import com.dorlavan.xunai.AppHost;
import com.dorlavan.xunai.ui.activity.LaunchActivity;
import com.dorlavan.xunai.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import localserver.LocalServer;

/**
 * Launches the app from its launcher entry, lets it run until it rests on a screen, then prints
 * that screen and saves target/start-screen.png. Run by Start (not a test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherHost {

    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start();
        System.out.println("local backend: " + server.baseUrl());
        try {
            AppHost.pointAt(server);
            AppHost host = new AppHost();
            host.launch();
            // The wait's result is ignored, so after 60 s without a match the run still goes on to
            // print and screenshot whatever is on top.
            host.runUntil(() -> {
                Activity a = host.current();
                return AppHost.dialogWith("立即重试") != null
                        || !(a instanceof LaunchActivity || a instanceof SplashActivity);
            }, 60_000);
            // let the screen settle (its own requests, fragments)
            long end = System.currentTimeMillis() + 1500;
            // end is wall-clock time 1.5 s ahead, so this only lets time pass; 5_000 caps it.
            host.runUntil(() -> System.currentTimeMillis() > end, 5_000);

            Activity activity = host.current();
            System.out.println("showing: " + activity.getClass().getName());
            System.out.println("texts: " + AppHost.texts(activity.getWindow().getDecorView()));
            File png = new File("target/start-screen.png");
            Dialog dialog = AppHost.latestDialog();
            // A dialog has its own window, which the activity's decor view does not contain, so it
            // gets its own screenshot file.
            if (dialog != null) {
                System.out.println("dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
                AppHost.screenshot(dialog.getWindow().getDecorView(), new File("target/start-dialog.png"));
            }
            AppHost.screenshot(activity.getWindow().getDecorView(), png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
