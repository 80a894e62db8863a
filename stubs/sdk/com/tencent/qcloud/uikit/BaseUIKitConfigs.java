// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit;

import com.tencent.qcloud.uikit.business.chat.view.widget.CustomFaceGroupConfigs;

import java.util.ArrayList;

/**
 * Settings the kit is started with: the IM event listener, the chat face groups and the longest
 * voice message (60 seconds). A new instance has no listener and no face groups.
 */
public class BaseUIKitConfigs {
    private static final int DEFAULT_AUDIO_RECORD_MAX_TIME = 60;

    private IMEventListener imEventListener;
    private ArrayList<CustomFaceGroupConfigs> faceConfigs = new ArrayList<>();
    private int audioRecordMaxTime = DEFAULT_AUDIO_RECORD_MAX_TIME;

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }

    public void setIMEventListener(IMEventListener imEventListener) {
        this.imEventListener = imEventListener;
    }

    public void setFaceConfigs(ArrayList<CustomFaceGroupConfigs> faceConfigs) {
        this.faceConfigs = faceConfigs == null ? new ArrayList<CustomFaceGroupConfigs>() : faceConfigs;
    }

    /**
     * Longest voice message, in seconds.
     */
    public int getAudioRecordMaxTime() {
        return audioRecordMaxTime;
    }
}
