package com.selnevo.easypay.callback;

/**
 * Result of a payment, called on the main thread.
 */
public interface IPayCallback {

    void success();

    void failed();

    void cancel();
}
