/*
 * Holds a certification id alongside an alipays_url string. The two fields are independent and
 * each is stored as given, so a caller must check either one for null before use.
 */
package com.dorlavan.entity.response;

public class AlipayCertifyUrlResponse {

    private String certify_id;
    private String alipays_url;

    public String getCertify_id() {
        return certify_id;
    }

    public void setCertify_id(String certify_id) {
        this.certify_id = certify_id;
    }

    public String getAlipays_url() {
        return alipays_url;
    }

    public void setAlipays_url(String alipays_url) {
        this.alipays_url = alipays_url;
    }
}
