/*
 * Holds fixed values: two integer SDK settings and string keys used to pass extras to the private
 * chat screen through an Intent.
 */
package com.dorlavan.xunai.constant;

/**
 * 腾讯IM参数
 */
public class TIMConstants {
    public static final int SDK_APP_ID = 0;
    public static final int SDK_BIZ_ID = 0;

    ///////////////////////////////////////////////////////////////////////////
    //私聊页面Intent常量
    ///////////////////////////////////////////////////////////////////////////
    public static final String INTENT_PORTRAIT = "INTENT_PORTRAIT";
    /**
     * Like the key above, each key here is a string equal to its own constant name, so no two keys
     * in this class collide.
     */
    public static final String INTENT_NICK_NAME = "INTENT_NICK_NAME";

    public static final String IS_GROUP = "IS_GROUP";

    public static final String INTENT_MULTIROOMDATA = "INTENT_MULTIROOMDATA";

    public static final String INTENT_DATA = "INTENT_DATA";

    public static final String INTENT_ANCHOR = "INTENT_ANCHOR";

    public static final String INTENT_SHOWSMASHEGG  = "INTENT_SHOWSMASHEGG";
}
