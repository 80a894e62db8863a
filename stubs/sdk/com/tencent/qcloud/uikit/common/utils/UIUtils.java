// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.uikit.TUIKit;

/**
 * UI helpers of the kit.
 */
public class UIUtils {

    /**
     * Shows a long toast on the main thread, using the context given to {@link TUIKit#init}.
     */
    public static void toastLongMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TUIKit.getAppContext() != null) {
                    Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
