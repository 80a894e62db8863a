// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.chat.view.widget;

/**
 * One chat face: its image under the app's assets, its name and its size in pixels.
 */
public class FaceConfig {
    private String assetPath;
    private String faceName;
    private int faceWidth;
    private int faceHeight;

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public void setFaceHeight(int faceHeight) {
        this.faceHeight = faceHeight;
    }
}
