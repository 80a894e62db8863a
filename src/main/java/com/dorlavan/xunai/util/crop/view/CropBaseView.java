/*
 * Crop dialog body: init inflates the crop layout and wires the cancel and select labels, and a
 * subclass supplies the picture to the CropImageView. On select, save snapshots the whole view
 * through its drawing cache and cuts out the image's crop rectangle. It writes that cut to a
 * timestamped file under the image directory, and onSave then posts a PickImageEvent with that
 * path on EventBus and closes the stacked dialogs and this view's own dialog. init must run before
 * setSizeScale, which uses image, and setDialog must be called before any click, since both
 * buttons dismiss dialog.
 */
package com.dorlavan.xunai.util.crop.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.GlobalContext;
import com.dorlavan.xunai.util.StorageUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.util.crop.manager.PickImageDialogManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropBaseView extends XBBaseView implements View.OnClickListener {
    protected CropImageView image;
    protected TextView tv_cancel;
    protected TextView tv_select;
    protected Dialog dialog;
    /**
     * Path of the file chosen by the latest save, read by onSave for the posted event.
     */
    private String mSavePath;

    public CropBaseView(Context context) {
        super(context);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.crop);
        image = findViewById(R.id.photo_show);
        image.setNeedDash(false);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_select = findViewById(R.id.tv_select);
        tv_select.setText(GlobalContext.getString(R.string.global_select));
        tv_cancel.setOnClickListener(this);
        tv_select.setOnClickListener(this);
    }

    public void setSizeScale(float sizeScale) {
        image.setSizeScale(sizeScale);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Posts the event first, then dismisses every dialog in the shared stack, then this view's own
     * dialog, which requires setDialog to have been called.
     */
    private void onSave() {
        EventBus.getDefault().post(new PickImageEvent(mSavePath));
        if (PickImageDialogManager.dialogStack != null) {
            for (Dialog dd : PickImageDialogManager.dialogStack) {
                dd.dismiss();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Select saves and closes dialogs only when the file was written; cancel closes only this
        // view's dialog and posts nothing.
        switch (v.getId()) {
            case R.id.tv_select:
                save();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }

    }

    private void save() {
        Bitmap canvasBmp = null;
        try {
            // Turning the cache off and on again discards any earlier snapshot, so getDrawingCache
            // reflects the current crop frame.
            this.setDrawingCacheEnabled(false);
            this.setDrawingCacheEnabled(true);
            // Copies the cache bitmap so the crop below works on a bitmap separate from the view's
            // cache.
            canvasBmp = Bitmap.createBitmap(this.getDrawingCache());
            // Cuts the crop rectangle out of the snapshot; for example left 100, top 200, right
            // 500, bottom 600 gives a 400 by 400 bitmap.
            canvasBmp = Bitmap.createBitmap(canvasBmp, image.getCropLeft(), image.getCropTop(), image.getCropRight() - image.getCropLeft(), image.getCropBottom() - image.getCropTop());
        } catch (Exception e) {
            e.printStackTrace();
            canvasBmp = null;
        } catch (Error e) {
            e.printStackTrace();
            canvasBmp = null;
        }
        // Null when the snapshot or the crop failed; the user gets a retry toast and no event is
        // posted.
        if (canvasBmp == null) {
            ToastUtils.showLongToast(GlobalContext.getAppContext(), R.string.login_operfail_retry);
            return;
        }
        // The millisecond timestamp gives successive saves distinct names.
        String photoFileName = "t_bak" + System.currentTimeMillis() + ".png";
        File file = new File(StorageUtils.getImagePath());
        if (!file.exists())
            file.mkdirs();
        File out = new File(StorageUtils.getImagePath(), photoFileName);
        // Recorded before writing; if writing fails, onSave is skipped and no event carries this
        // path.
        mSavePath = out.getPath();
        if (out.exists()) {
            out.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // JPEG at quality 60; a false return becomes an IOException so it shares the retry
            // toast below.
            if (!canvasBmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            fos.close();
            // Nulling fos after a successful close keeps the finally block from closing it a
            // second time.
            fos = null;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showLongToast(GlobalContext.getAppContext(), R.string.login_operfail_retry);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after the bitmap was fully written and the stream closed.
        onSave();
    }
}
