/*
 * Base dialog that applies the Dialog style and, when built with an Activity, records it as the
 * owner activity.
 */
package com.dorlavan.xunai.util.crop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dorlavan.xunai.R;

public abstract class CropBaseDialog extends Dialog {

    public CropBaseDialog(Context context) {
        super(context, R.style.Dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
}
