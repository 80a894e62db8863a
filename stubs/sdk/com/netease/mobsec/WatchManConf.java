/*
 * Stand-in for the NetEase WatchMan anti-fraud SDK, which can't be had here: its settings, only
 * stored.
 */
package com.netease.mobsec;

/**
 * Settings for WatchMan.init.
 */
public class WatchManConf {

    private String channel;
    private boolean collectSensor = true;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCollectSensor(boolean collectSensor) {
        this.collectSensor = collectSensor;
    }
}
