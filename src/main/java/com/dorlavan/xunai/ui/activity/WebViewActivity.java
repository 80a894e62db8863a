/*
 * Generic in-app browser. startWebView packs a title and URL into the intent. setContentView
 * isolates the WebView data directory in non-main processes on API 28+. updateUI configures the
 * WebView, wires progress and navigation callbacks, then loads the URL. Payment and mail links are
 * handed to other apps, dial links are consumed without action, and other links load in the same
 * WebView, with a progress bar shown while a page loads.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

/**
 * 通用WebViewActivity
 */

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.topbar)
    NavigationBar topbar;
    private String title;
    private String url;
    /**
     * Static so it holds per process: WebView accepts the data directory suffix only once, and
     * only before any WebView is created in that process.
     */
    private static boolean dataDirectorySuffixSet;


    @Override
    protected void findViews() {


    }

    @Override
    protected void onViewClick(View view) {

    }


    /**
     * A null or empty title keeps the bar's existing title; the URL may be a web address or raw
     * HTML, as decided by the load step at the end of updateUI.
     */
    public static void startWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pads the content by the status bar height because the status bar was made translucent,
        // so the layout does not draw under it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //API 28及以上系统多进程使用WebView时，
            // 需要对数据目录进行隔离（除去主进程外的其他进程）。
            String processName = getProcessName(this);
            // Comparing with the package name skips the main process, whose name equals the
            // package name; the flag stops a second activity in the same process from setting the
            // suffix again.
            if (!getPackageName().equals(processName) && !dataDirectorySuffixSet) {
                WebView.setDataDirectorySuffix(processName);
                dataDirectorySuffixSet = true;
            }
        }
        // The suffix must be set before this inflation creates the WebView, which is why the check
        // runs first.
        setContentView(R.layout.activity_webview_my);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        topbar = findViewById(R.id.topbar);
        progressBar = findViewById(R.id.progress);
        webview = findViewById(R.id.webview);
        final Activity activity = this;

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setAllowFileAccess(false);

        webview.getSettings().setBuiltInZoomControls(true);

        webview.getSettings().setDatabaseEnabled(true);

        webview.getSettings().setDomStorageEnabled(true);

        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        /* 设置 缓存模式*/
        String cacheDirPath = getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCacheEnabled(false);
// 设置  Application Caches 缓存目录
        webview.getSettings().setAppCachePath(cacheDirPath);
// 设置  Application Caches 缓存大小
        webview.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);

        //设置此属性，可任意比例缩放
        webview.getSettings().setLoadWithOverviewMode(true);
        //是否使用wideviewport
        webview.getSettings().setUseWideViewPort(true);
        //缓存模式 不使用缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //开启地理定位
        webview.getSettings().setGeolocationEnabled(true);


        topbar.showBack();
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            topbar.setTitle(title);
        }
        url = getIntent().getStringExtra("url");
        // A missing or empty URL falls back to a fixed default page, so the load step below always
        // has a value.
        if (TextUtils.isEmpty(url)) {
            url = "http://m.site.example/index.html";
        }

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes both to the window's progress feature and to the layout's own bar;
                // WebChromeClient reports it in the range 0 to 100.
                activity.setProgress(newProgress);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("MyApplication", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return super.onConsoleMessage(cm);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load failures are reported as a short toast built from the WebView's error
                // description.
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The bar is shown on every page start and hidden in onPageFinished, so it is
                // visible only while a page loads.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every branch returns true, so the WebView never navigates on its own and each
                // branch decides what happens to the link.
                String pcurl = request.getUrl().toString();
                // 跳转微信支付
                if (pcurl.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(pcurl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("MyApplication", "No app to handle " + pcurl, e);
                    }
                    // The link is consumed even when no app can handle it, so the WebView never
                    // tries to load the payment scheme itself.
                    return true;
                    // 跳转邮件
                } else if (pcurl.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(pcurl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("MyApplication", "No app to handle " + pcurl, e);
                    }
                    return true;

                    // 拦截拨号链接
                } else if (pcurl.startsWith("tel:")) {
                    // Dial links are consumed, and nothing is opened.
                    return true;

                    // 其他链接在当前页面加载
                } else {
                    // Ordinary links are loaded explicitly into the same WebView, so navigation
                    // stays inside this activity.
                    view.loadUrl(pcurl);
                }
                return true;
            }
        });

        if (url != null) {

            // Any value starting with "http", which also covers https, is loaded as an address.
            // Anything else is rendered as an HTML string, so "<p>Hi</p>" shows as a paragraph.
            if (url.startsWith("http")) {
                webview.loadUrl(url);
            } else {
                webview.loadData(url, "text/html; charset=UTF-8", null);
            }

        }
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    private String getProcessName(Context context) {

        // The lookup scans the running processes for the current pid. A fixed fallback name is
        // returned when there is no context or no listed process matches.
        if (context == null) return "com.dorlavan.xunai";
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList)
            if (processInfo.pid == android.os.Process.myPid()) return processInfo.processName;

        return "com.dorlavan.xunai";

    }
}
