/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here.
 * WeChat never calls back into this app here, so the callback page has nothing to hand on and
 * closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat opens with its answer; here it finishes itself.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
