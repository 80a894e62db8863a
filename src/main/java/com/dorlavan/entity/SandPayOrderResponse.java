/*
 * Pairs a SandPayOrderData payload with a ulinks string. Neither field is checked, so either may
 * be null.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.SandPayOrderData;

public class SandPayOrderResponse {

    private SandPayOrderData data;
    private String ulinks;

    public SandPayOrderData getData() {
        return data;
    }

    public void setData(SandPayOrderData data) {
        this.data = data;
    }

    public String getUlinks() {
        return ulinks;
    }

    public void setUlinks(String ulinks) {
        this.ulinks = ulinks;
    }
}
