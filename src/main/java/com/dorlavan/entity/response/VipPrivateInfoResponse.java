/*
 * Pairs an int flag, enable, with a VipPrivateInfoData object in info. Before their setters run,
 * enable is 0 and info is null.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.VipPrivateInfoData;

public class VipPrivateInfoResponse {
    private int enable;
    private VipPrivateInfoData info;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public VipPrivateInfoData getInfo() {
        return info;
    }

    public void setInfo(VipPrivateInfoData info) {
        this.info = info;
    }
}
