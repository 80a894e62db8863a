/*
 * Wraps one list of VipSettingsData in the field list. The getter returns the stored reference,
 * which is null until setList is called.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.VipSettingsData;

import java.util.List;

public class VipSettingsResponse {
    private List<VipSettingsData> list;

    public List<VipSettingsData> getList() {
        return list;
    }

    public void setList(List<VipSettingsData> list) {
        this.list = list;
    }
}
