/*
 * Keeps one FaceUnity FURenderer, built with the application context. It is set to input texture
 * type 0 and to the sensor orientation of the front camera. The private constructor builds it
 * once, and getFuRenderer rebuilds it only if the field is null. destroy only saves the beauty
 * parameters; the renderer object stays in place.
 */
package com.dorlavan.xunai.manager;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import com.faceunity.FURenderer;
import com.dorlavan.xunai.XBApplication;

public class FURenderManager {

    /**
     * Shared renderer returned to callers; it is built in the constructor, so it is normally
     * non-null.
     */
    private FURenderer fuRenderer;

    /**
     * Set by initFURenderer and needed by getFrontCameraOrientation to reach the camera service.
     */
    private Context mContext;

    private static class FURenderManagerHolder {
        private static final FURenderManager INSTANCE = new FURenderManager();
    }

    public static FURenderManager getInstance() {
        return FURenderManagerHolder.INSTANCE;
    }

    private FURenderManager(){
        initFURenderer(XBApplication.getInstance().getApplicationContext());
    }

    public FURenderer getFuRenderer() {
        if (fuRenderer == null) {
            initFURenderer(XBApplication.getInstance().getApplicationContext());
        }
        return fuRenderer;
    }

    public void destroy() {
        if (fuRenderer != null) {
            // Persists the current beauty settings; the renderer is not released or cleared here.
            fuRenderer.saveBeautyParams();
        }
    }

    /**
     * 初始化 FURenderer
     */
    private void initFURenderer(Context context) {
        mContext = context;
        // mContext is assigned on the line above, which getFrontCameraOrientation depends on to
        // find CameraManager.
        int cameraFace = getFrontCameraOrientation();
        fuRenderer = new FURenderer
                .Builder(context)
                .inputTextureType(0)
                .inputImageOrientation(cameraFace)
                .build();
    }

    /**
     * Returns SENSOR_ORIENTATION of the first camera whose LENS_FACING is front. It returns 0 when
     * no front camera is listed or when camera access throws CameraAccessException.
     */
    private int getFrontCameraOrientation() {
        final CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        int cameraFaceFront = 0;
        try {
            String[] cameras = manager.getCameraIdList();
            for (int i = 0; i < cameras.length; i++) {
                CameraCharacteristics cc = manager.getCameraCharacteristics(cameras[i]);
                if (cc.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                    cameraFaceFront = cc.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    break;
                }
            }
        } catch (CameraAccessException e) {
        }
        return cameraFaceFront;
    }
}
