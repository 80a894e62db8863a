package com.dorlavan.xunai.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app in its host, Robolectric (LauncherHost), against the local backend.
 * mvn -q test-compile exec:java@start
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LauncherHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
