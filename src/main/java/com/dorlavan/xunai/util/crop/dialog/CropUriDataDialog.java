/*
 * Shows a CropUriDataView as the dialog's content. The view is built from the dialog's context,
 * bound to the dialog and initialized in the constructor; setData passes a uri and ratio, then
 * refreshes the view.
 */
package com.dorlavan.xunai.util.crop.dialog;

import android.content.Context;
import android.net.Uri;

import com.dorlavan.xunai.util.crop.view.CropUriDataView;

/**
 * 裁剪 通过uri
 */
public class CropUriDataDialog extends CropBaseDialog {

    private CropUriDataView cropView = new CropUriDataView(this.getContext());

    public CropUriDataDialog(Context context) {
        super(context);

        cropView.setDialog(this);
        cropView.init();
        setContentView(cropView);
    }

    public void setData(Uri uri, float ratio) {
        cropView.setData(uri, ratio);
        cropView.refresh();
    }
}
