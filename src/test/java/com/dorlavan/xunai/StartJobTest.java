package com.dorlavan.xunai;

import android.view.View;

import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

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

    @Test
    public void withoutBackendTheSplashOffersRetry() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppHost.pointAt("http://127.0.0.1:" + port);
        AppHost host = new AppHost();
        host.launch();

        assertTrue(host.runUntil(() -> AppHost.dialogWith("立即重试") != null, 60_000));
        assertNotNull(AppHost.dialogWith("连接失败"));
        assertTrue(host.current() instanceof SplashActivity);
    }
}
