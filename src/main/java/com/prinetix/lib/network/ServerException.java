package com.prinetix.lib.network;

/**
 * The server answered with a non-success code; code and msg are the envelope's.
 */
public class ServerException extends RuntimeException {

    public int code;
    public String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
