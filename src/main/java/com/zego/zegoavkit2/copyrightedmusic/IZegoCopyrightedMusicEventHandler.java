package com.zego.zegoavkit2.copyrightedmusic;

/**
 * Event callback notification.
 * <p>
 *     Extend {@link IZegoCopyrightedMusicEventHandler} to receive download progress events.
 */
public abstract class IZegoCopyrightedMusicEventHandler {

    /**
     * Music download progress callback.
     *
     * @param  resourceID The ID of the audio resource being downloaded.
     * @param progressRate A floating-point value indicating the progress rate.
     */
    public void onDownloadProgressUpdate(String resourceID, float progressRate){}
}
