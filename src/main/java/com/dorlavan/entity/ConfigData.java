/*
 * Pairs a GlobalConfig with an Upgrade record; either may be null until set, since neither field
 * has an initial value.
 */
package com.dorlavan.entity;

public class ConfigData {

    private GlobalConfig config;
    private Upgrade upgrade;

    public GlobalConfig getConfig() {
        return config;
    }

    public void setConfig(GlobalConfig config) {
        this.config = config;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }
}
