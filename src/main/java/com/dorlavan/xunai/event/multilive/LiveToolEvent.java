/*
 * Holds one public string, set by the constructor and freely reassignable afterwards.
 */
package com.dorlavan.xunai.event.multilive;

public class LiveToolEvent {
    public String eventStr;
    public LiveToolEvent(String str){
        eventStr=str;
    }
}
