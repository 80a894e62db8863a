package com.dorlavan.xunai.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.c.d.a;

/**
 * Reads the device's OAID (the advertising id of the MSA alliance) once, through the native id
 * supplier, and keeps it for XBHttpConfig. Where the supplier is not supported or its native
 * library is not there, the OAID stays "".
 */
public class MiitHelper {

    private static final String TAG = "MiitHelper";

    private static class MiitHelperHolder {
        private static final MiitHelper INSTANCE = new MiitHelper();
    }

    public static MiitHelper getInstance() {
        return MiitHelperHolder.INSTANCE;
    }

    private String oaid = "";

    private MiitHelper() {
    }

    /**
     * Asks the supplier for the OAID. Call it after the user accepted the privacy agreement.
     */
    public void init(Context context) {
        try {
            a supplier = new a(context.getApplicationContext());
            if (supplier.isSupported()) {
                String id = supplier.getOAID();
                if (!TextUtils.isEmpty(id)) {
                    oaid = id;
                }
            }
            supplier.shutDown();
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            Log.w(TAG, "OAID not available: " + e);
        }
    }

    public String getOaid() {
        return oaid;
    }
}
