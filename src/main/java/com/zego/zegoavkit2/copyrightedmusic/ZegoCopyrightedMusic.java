package com.zego.zegoavkit2.copyrightedmusic;

/**
 * The {@link ZegoCopyrightedMusic} class is used to configure and manage copyrighted music services.
 */
public class ZegoCopyrightedMusic {

    /**
     * ZEGO authorization billing model.
     *
     */
    public enum ZegoCopyrightedMusicBillingMode {

        /**
         * Song count billing mode.
         */
        Count(0),

        /**
         * User billing mode.
         */
        User(1),

        /**
         * Room billing mode.
         */
        Room(2),

        /**
         * Each constant carries an explicit integer. Map back with
         * getZegoCopyrightedMusicBillingMode, not ordinal().
         */
        ;

        private int value;

        /**
         * Creates a ZegoCopyrightedMusicBillingMode value based on the given integer value.
         *
         * @param value The integer value of the ZEGO billing mode
         */
        ZegoCopyrightedMusicBillingMode(int value) {
            this.value = value;
        }

        /**
         * Retrieves the integer value of the ZEGO billing mode.
         *
         * @return Returns the integer value of the ZEGO billing mode.
         */
        public int value() {
            return value;
        }

        /**
         * Gets the {@link ZegoCopyrightedMusicBillingMode}.
         *
         * @param value The billing mode of the value
         * @return Returns the corresponding enum value, or null if not found
         */
        public static ZegoCopyrightedMusicBillingMode getZegoCopyrightedMusicBillingMode(int value) {
            // Returns null for any value other than 0, 1 or 2, so callers must handle null.
            try {
                if (Count.value == value) {
                    return Count;
                } else if (User.value == value) {
                    return User;
                } else if (Room.value == value) {
                    return Room;
                }else {
                    return null;
                }
            } catch (Exception e) {
                throw new RuntimeException("The enumeration cannot be found");
            }
        }
    }

    /**
     * User information.
     */
    public static final class ZegoUser {

        /**
         * User ID.
         */
        public String userID;

        /**
         * User name.
         */
        public String userName;
    }

    /**
     * Initialization configuration parameters.
     */
    public static final class ZegoCopyrightedMusicConfig {

        /**
         * Information of the user using the API.
         */
        public ZegoUser user;
    }

    /**
     * Music resource request parameters.
     */
    public static final class ZegoCopyrightedMusicRequestConfig {

        /**
         * Song ID.
         */
        public String songID;

        /**
         * ZEGO billing mode.
         */
        public ZegoCopyrightedMusicBillingMode mode;
    }

    /**
     * Set event callback.
     */
    public void setEventHandler(IZegoCopyrightedMusicEventHandler handler){
        // The handler is stored statically, so it is shared by every instance and replaced by each
        // call. Passing null stops download progress events.
        ZegoCopyrightedMusicJNI.setEventHandler(handler);
    }

    /**
     * Initialize the ZEGO copyrighted music module.
     */
    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config,IZegoCopyrightedMusicInitCallback callback){
        // This is the only path in this class that calls setCallback. The callback is keyed by the
        // sequence number returned from native init.
        ZegoCopyrightedMusicJNI.initCopyrightedMusic(config, callback);
    }

    /**
     * Get cache size.
     */
    public long getCacheSize(){
        // Returned as-is from the native layer, synchronously and without a callback.
        return ZegoCopyrightedMusicJNI.getCacheSize();
    }

    /**
     * Clear cache.
     */
    public void clearCache(){
        ZegoCopyrightedMusicJNI.clearCache();
    }

    /**
     * Send extended request.
     *
     * @param command
     * @param params
     * @param callback
     */
    public void sendExtendedRequest(String command, String params,IZegoCopyrightedMusicSendExtendedRequestCallback callback){
        // The callback receives the result code, the command and the result string.
        ZegoCopyrightedMusicJNI.sendExtendedRequest(command, params, callback);
    }

    /**
     * Get lyric text.
     *
     * @param songID Music ID.
     * @param callback
     */
    public void getLrcLyric(String songID,IZegoCopyrightedMusicGetLrcLyricCallback callback){
        ZegoCopyrightedMusicJNI.getLrcLyric(songID, callback);
    }

    /**
     * Get KRC lyric text.
     *
     * @param krcToken Lyric token.
     * @param callback
     */
    public void getKrcLyricByToken(String krcToken,IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback){
        ZegoCopyrightedMusicJNI.getKrcLyricByToken(krcToken, callback);
    }

    /**
     * Request song.
     *
     * @param config
     * @param callback
     */
    public void requestSong(ZegoCopyrightedMusicRequestConfig config,IZegoCopyrightedMusicRequestSongCallback callback){
        // The callback runs once on the main thread and is then dropped. The other request methods
        // here follow the same rule.
        ZegoCopyrightedMusicJNI.requestSong(config, callback);
    }

    /**
     * Request accompaniment.
     *
     * @param config
     * @param callback
     */
    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config,IZegoCopyrightedMusicRequestAccompanimentCallback callback){
        ZegoCopyrightedMusicJNI.requestAccompaniment(config, callback);
    }

    /**
     * Get song by song token.
     *
     * @param songToken
     * @param callback
     */
    public void getMusicByToken(String songToken,IZegoCopyrightedMusicGetMusicByTokenCallback callback){
        ZegoCopyrightedMusicJNI.getMusicByToken(songToken, callback);
    }

    /**
     * Download a song resource.
     *
     * @param resourceID resourceID
     * @param callback
     */
    public void download(String resourceID,IZegoCopyrightedMusicDownloadCallback callback){
        // Only completion arrives through this callback. Progress goes to the handler given to
        // setEventHandler.
        ZegoCopyrightedMusicJNI.download(resourceID, callback);
    }

    /**
     * Get duration.
     *
     * @param resourceID
     * @return Duration.
     */
    public long getDuration(String resourceID){
        // Synchronous, unlike most calls in this class, which report through callbacks.
        return ZegoCopyrightedMusicJNI.getDuration(resourceID);
    }
}
