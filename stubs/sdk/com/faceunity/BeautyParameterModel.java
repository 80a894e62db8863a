// Stand-in for the beauty-filter SDK of package com.faceunity, which can't be had here (a native
// renderer). Written from the calls in this app; it renders nothing.
package com.faceunity;

/**
 * The beauty settings, each from 0 to 1, saved and loaded by the app through
 * {@link #sBeautyModelHandler} (as JSON). A new model holds the defaults.
 */
public class BeautyParameterModel {
    public static final String BLUR_LEVEL = "blur_level";
    public static final String COLOR_LEVEL = "color_level";
    public static final String RED_LEVEL = "red_level";
    public static final String CHEEK_THINNING = "cheek_thinning";
    public static final String EYE_ENLARGING = "eye_enlarging";

    /**
     * Where the settings are kept between runs; set by the app.
     */
    public static IBeautyModelHandler sBeautyModelHandler;

    /**
     * Loads and saves the settings for the renderer.
     */
    public interface IBeautyModelHandler {
        /**
         * The saved settings, or null for the defaults.
         */
        BeautyParameterModel onGetModel();

        void onSaveModel(BeautyParameterModel model);
    }

    /** 磨皮 */
    private float blurLevel = 0.7f;
    /** 美白 */
    private float colorLevel = 0.3f;
    /** 红润 */
    private float redLevel = 0.3f;
    /** 瘦脸 */
    private float cheekThinning = 0f;
    /** 大眼 */
    private float eyeEnlarging = 0.4f;

    /**
     * The setting under one of the keys above; 0 for an unknown key.
     */
    public float get(String key) {
        switch (key) {
            case BLUR_LEVEL:
                return blurLevel;
            case COLOR_LEVEL:
                return colorLevel;
            case RED_LEVEL:
                return redLevel;
            case CHEEK_THINNING:
                return cheekThinning;
            case EYE_ENLARGING:
                return eyeEnlarging;
            default:
                return 0f;
        }
    }

    /**
     * Sets the setting under one of the keys above, kept within 0 to 1.
     */
    public void set(String key, float value) {
        float level = Math.max(0f, Math.min(1f, value));
        switch (key) {
            case BLUR_LEVEL:
                blurLevel = level;
                break;
            case COLOR_LEVEL:
                colorLevel = level;
                break;
            case RED_LEVEL:
                redLevel = level;
                break;
            case CHEEK_THINNING:
                cheekThinning = level;
                break;
            case EYE_ENLARGING:
                eyeEnlarging = level;
                break;
            default:
                break;
        }
    }
}
