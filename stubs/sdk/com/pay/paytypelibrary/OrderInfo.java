/*
 * Stand-in for the SandPay cashier SDK, which can't be had here. Billing never completes on this
 * machine, so no order info is ever handed back; this is the shape the callers read.
 */
package com.pay.paytypelibrary;

import java.io.Serializable;

/**
 * What the cashier hands back (extra "orderInfo" of its result) when the user picks WeChat: the
 * mini-program to open and the payment's token.
 */
public class OrderInfo implements Serializable {

    private String tokenId;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() {
        return tokenId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /** Original id of the mini-program. */
    public String getGhOriId() {
        return ghOriId;
    }

    /** Page path in the mini-program; the token is appended to it. */
    public String getPathUrl() {
        return pathUrl;
    }

    /** Which build of the mini-program to open, as a number. */
    public String getMiniProgramType() {
        return miniProgramType;
    }
}
