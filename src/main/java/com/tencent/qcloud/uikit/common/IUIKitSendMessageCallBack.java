/*
 * Callback through which a finished action returns one result object.
 */
package com.tencent.qcloud.uikit.common;

public interface IUIKitSendMessageCallBack {
    void onSuccess(Object data);
}
