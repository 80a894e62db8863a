// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.chat.view.widget;

import java.util.ArrayList;

/**
 * A group of chat faces shown as one tab of the face panel: its id, its tab icon (an asset path)
 * and name, the page grid (columns × rows) and its faces in order.
 */
public class CustomFaceGroupConfigs {
    private int faceGroupId;
    private String faceIconPath;
    private String faceIconName;
    private int pageColumnCount;
    private int pageRowCount;
    private final ArrayList<FaceConfig> faceConfigs = new ArrayList<>();

    public void setFaceGroupId(int faceGroupId) {
        this.faceGroupId = faceGroupId;
    }

    public void setFaceIconPath(String faceIconPath) {
        this.faceIconPath = faceIconPath;
    }

    public void setFaceIconName(String faceIconName) {
        this.faceIconName = faceIconName;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public void addFaceConfig(FaceConfig config) {
        faceConfigs.add(config);
    }
}
