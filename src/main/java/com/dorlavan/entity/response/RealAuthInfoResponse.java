/*
 * Pairs an integer alipay_cert value with a RealAuthInfo object.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.RealAuthInfo;

public class RealAuthInfoResponse {

    /**
     * Because this is a primitive int, it reads 0 when never set rather than null, and the setter
     * accepts any value.
     */
    private int alipay_cert;
    private RealAuthInfo real_info;

    public int getAlipay_cert() {
        return alipay_cert;
    }

    public void setAlipay_cert(int alipay_cert) {
        this.alipay_cert = alipay_cert;
    }

    public RealAuthInfo getReal_info() {
        return real_info;
    }

    public void setReal_info(RealAuthInfo real_info) {
        this.real_info = real_info;
    }
}
