package com.dorlavan.entity.response;

/**
 * Result of the Alipay face check of the real-name check: pass 1 passed.
 */
public class AlipayCertifyResultResponse {

    private int pass;

    public int getPass() {
        return pass;
    }
}
