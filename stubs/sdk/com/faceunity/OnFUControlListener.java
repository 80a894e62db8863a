// Stand-in for the beauty-filter SDK of package com.faceunity, which can't be had here (a native
// renderer). Written from the calls in this app; it renders nothing.
package com.faceunity;

/**
 * What the beauty panel changes: the settings of {@link BeautyParameterModel}, by key.
 */
public interface OnFUControlListener {
    float getBeautyParam(String key);

    void onBeautyParamChanged(String key, float value);
}
