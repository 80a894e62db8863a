/*
 * Wraps a single GreetInfo, which stays null until setInfo runs.
 */
package com.dorlavan.entity;

public class GreetInfoData {
    private GreetInfo info;

    public void setInfo(GreetInfo info) {
        this.info = info;
    }

    public GreetInfo getInfo() {
        return info;
    }
}
