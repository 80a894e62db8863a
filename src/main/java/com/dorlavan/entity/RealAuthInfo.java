package com.dorlavan.entity;

/**
 * The current user's real-name check: the name and ID number given, and the states of the ID
 * check, the photo check and the device check (1 passed).
 */
public class RealAuthInfo {

    private int status;
    private String cert_name;
    private String cert_idcard;
    private int cert_status;
    private int cert_photo_status;
    private int device_cert;

    public int getStatus() {
        return status;
    }

    public String getCert_name() {
        return cert_name;
    }

    public String getCert_idcard() {
        return cert_idcard;
    }

    public int getCert_status() {
        return cert_status;
    }

    public int getCert_photo_status() {
        return cert_photo_status;
    }

    public int getDevice_cert() {
        return device_cert;
    }
}
