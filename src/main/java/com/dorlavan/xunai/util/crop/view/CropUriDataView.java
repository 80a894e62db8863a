/*
 * Crop view that loads its picture from a content Uri. setData stores the Uri and passes the size
 * scale on to the crop image. refresh then decodes the Uri, downsampled toward the screen size,
 * and hands the bitmap to the image, or shows a failure toast when decoding yields nothing. init
 * must run before setData, and setData before refresh.
 */
package com.dorlavan.xunai.util.crop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.BitmapUtil;
import com.dorlavan.xunai.util.GlobalContext;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

public class CropUriDataView extends CropBaseView {
    private Uri mUri;

    public CropUriDataView(Context context) {
        super(context);
    }

    public void setData(Uri uri, float sizeScale) {
        this.mUri = uri;

        setSizeScale(sizeScale);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The screen's pixel size is the target that the decode is downsampled toward.
        int reqWidth = getResources().getDisplayMetrics().widthPixels;
        int reqHeight = getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = null;
        try {
            bitmap = safeDecodeStream(mUri, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.showLongToast(GlobalContext.getAppContext(), R.string.tip_base_image_getting_failed);
            return;
        }
        image.setImageBitmapResetBase(bitmap, true);
    }

    /**
     * Decodes in two passes, first only the bounds and then the pixels at a sample size computed
     * from them; each pass opens its own stream because the first one is consumed. Any Exception
     * or Error is logged and turns into null.
     */
    private Bitmap safeDecodeStream(Uri uri, int reqWidth, int reqHeight)
            throws FileNotFoundException {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            ContentResolver resolver = getContext().getContentResolver();
            opts.inJustDecodeBounds = true;
            BufferedInputStream boundsIn = new BufferedInputStream(
                    resolver.openInputStream(uri), 16 * 1024);
            try {
                BitmapFactory.decodeStream(boundsIn, null, opts);
            } finally {
                boundsIn.close();
            }
            opts.inJustDecodeBounds = false;
            // Sample size comes from the bounds measured in the first pass and the requested width
            // and height.
            opts.inSampleSize = BitmapUtil.calculateInSampleSize(opts,
                    reqWidth, reqHeight);
            BufferedInputStream pixelsIn = new BufferedInputStream(
                    resolver.openInputStream(uri), 16 * 1024);
            try {
                return BitmapFactory.decodeStream(pixelsIn, null, opts);
            } finally {
                pixelsIn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // Reached only after a failure in either pass.
        return null;
    }
}
