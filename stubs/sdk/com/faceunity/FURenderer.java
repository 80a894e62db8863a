// Stand-in for the beauty-filter SDK of package com.faceunity, which can't be had here (a native
// renderer). Written from the calls in this app; it renders nothing.
package com.faceunity;

import android.content.Context;

/**
 * The beauty renderer for camera frames. The stand-in renders nothing; it holds the beauty
 * settings, loaded through {@link BeautyParameterModel#sBeautyModelHandler} when built and saved
 * through it by {@link #saveBeautyParams}.
 */
public class FURenderer implements OnFUControlListener {
    private final Context context;
    private final int inputTextureType;
    private final int inputImageOrientation;
    private final BeautyParameterModel model;

    private FURenderer(Context context, int inputTextureType, int inputImageOrientation) {
        this.context = context;
        this.inputTextureType = inputTextureType;
        this.inputImageOrientation = inputImageOrientation;
        BeautyParameterModel saved = BeautyParameterModel.sBeautyModelHandler == null
                ? null : BeautyParameterModel.sBeautyModelHandler.onGetModel();
        model = saved != null ? saved : new BeautyParameterModel();
    }

    /**
     * Hands the current settings to the app to keep.
     */
    public void saveBeautyParams() {
        if (BeautyParameterModel.sBeautyModelHandler != null) {
            BeautyParameterModel.sBeautyModelHandler.onSaveModel(model);
        }
    }

    @Override
    public float getBeautyParam(String key) {
        return model.get(key);
    }

    @Override
    public void onBeautyParamChanged(String key, float value) {
        model.set(key, value);
    }

    /**
     * Builds a renderer.
     */
    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private int inputImageOrientation;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 0 for a 2D texture, 1 for an external (camera) texture.
         */
        public Builder inputTextureType(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        /**
         * The camera sensor's orientation in degrees.
         */
        public Builder inputImageOrientation(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputTextureType, inputImageOrientation);
        }
    }
}
