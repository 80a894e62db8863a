/*
 * Collects event id strings as constants in an interface, so each one is implicitly public, static
 * and final. Every value is exactly the same text as its constant's name.
 */
package com.dorlavan.umeng;

public interface UmengEvent {

    String LaunchApp    = "LaunchApp";      // 启动app
    String LoginApp     = "LoginApp";       // 登录成功
    String RegisterApp  = "RegisterApp";    // 注册成功
    String PressRecharge = "PressRecharge"; // 点击充值
    String FinishFirstRecharge = "FinishFirstRecharge"; // 首冲完成
    String PressRedPacketTip = "PressRedPacketTip";     // 点击红包提示语
    String PressRedPacketRecharge = "PressRedPacketRecharge";   // 通过红包提示语点击充值
    String PressGiftRecharge = "PressGiftRecharge";       // 礼物充值
    String PressChatRecharge = "PressChatRecharge";       // 通过聊天提示语点击充值
    String PressMediaChatRecharge = "PressMediaChatRecharge";   // 语音或视频聊天时点击充值

    /**
     * Interface fields need no modifiers, so a new event is added as one more String line like
     * these.
     */
    String SendMessage      = "SendMessage";    // 发送消息
    String CallFreeChat     = "CallFreeChat";   // 通话
    String CancelFreeChat   = "CancelFreeChat"; // 通话取消
}
