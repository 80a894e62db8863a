package com.dorlavan.xunai.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * A frame holding the TextureView that a live stream or the local camera preview is drawn in.
 * A view marked as the publish view takes the preview off the engine when it leaves the window,
 * so the engine never draws into a dead surface.
 */
public class VideoLiveView extends FrameLayout {

    private final TextureView textureView;
    private boolean publishView;
    private ZegoLiveRoom zegoLiveRoom;

    public VideoLiveView(Context context) {
        this(context, null);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param publishView whether the view shows the local camera (the published stream)
     */
    public void setPublishView(boolean publishView) {
        this.publishView = publishView;
    }

    /**
     * The engine that draws into this view.
     */
    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (publishView && zegoLiveRoom != null) {
            zegoLiveRoom.stopPreview();
            zegoLiveRoom.setPreviewView(null);
        }
        super.onDetachedFromWindow();
    }
}
