/*
 * Checks the app's start under Robolectric: a launch through AppHost either reaches GuideActivity
 * with the global config stored, or, when the backend or the address its domain lookup answers
 * cannot be reached, stays on SplashActivity behind a retry dialog. Each test points the app at an
 * address before launching, and only the first test starts a LocalServer for tearDown to stop.
 */
package com.dorlavan.xunai;

import android.view.View;

import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start job: launcher, splash, domain lookup and global config, then the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // Null in the tests that never start a LocalServer.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherShowsGuideWithTheBackendsConfigStored() {
        server = LocalServer.start();
        AppHost.pointAt(server);
        AppHost host = new AppHost();
        host.launch();

        assertTrue(host.runUntilShowing(GuideActivity.class, 30_000));
        assertNotNull(GlobalConfigManager.getInstance().getGlobalConfig());
        GuideActivity guide = (GuideActivity) host.current();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.llLoginPhone).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.llLoginWechat).getVisibility());
    }

    /**
     * Binding port 0 gets a free port from the system; the socket closes when try ends, so the
     * address returned has nothing listening and connections to it are refused.
     */
    private static String deadAddress() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void withoutBackendTheSplashOffersRetry() throws Exception {
        AppHost.pointAt(deadAddress());
        assertRetryDialog();
    }

    @Test
    public void configFailingAtAnsweredDomainEndsInRetryDialog() throws Exception {
        // A lookup that answers an address where nothing listens: the config fails there.
        byte[] answer = ("{\"code\":200,\"msg\":\"ok\",\"data\":{\"domain\":{\"domainName\":\""
                + deadAddress() + "\"}}}").getBytes(StandardCharsets.UTF_8);
        // A JDK HttpServer on a free port answers every path with the same JSON, whose domainName
        // is a dead address, so the lookup succeeds and the config request after it fails.
        HttpServer lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lookup.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the exact byte count of the UTF-8 body, so the response goes out with
            // a fixed Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        lookup.start();
        try {
            AppHost.pointAt("http://127.0.0.1:" + lookup.getAddress().getPort());
            assertRetryDialog();
        } finally {
            // Stopped with no delay even when the assertion fails, so the port is released.
            lookup.stop(0);
        }
    }

    private void assertRetryDialog() {
        AppHost host = new AppHost();
        host.launch();

        // Waits up to 60_000 for the retry dialog, then checks that it also shows the
        // connection-failed text and that the splash is still current.
        assertTrue(host.runUntil(() -> AppHost.dialogWith("立即重试") != null, 60_000));
        assertNotNull(AppHost.dialogWith("连接失败"));
        assertTrue(host.current() instanceof SplashActivity);
    }
}
