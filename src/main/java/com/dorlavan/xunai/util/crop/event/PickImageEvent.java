/*
 * Carries the file path where a picked image is saved.
 */
package com.dorlavan.xunai.util.crop.event;

public class PickImageEvent {
    public String savePath;

    public PickImageEvent(String savePath) {
        this.savePath = savePath;
    }
}
