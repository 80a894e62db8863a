/*
 * Has no fields or logic; an instance carries meaning only through its type.
 */
package com.dorlavan.xunai.event;

/**
 * @description 发起视频通话的事件
 */
public class InitiateVideoCall {

    public InitiateVideoCall(){}

}
