package com.prinetix.lib.network;

/**
 * An error as the app's subscribers see it: a code (the server's code, or one of the local codes
 * below) and a message to show. The original throwable is the cause.
 */
public class ApiException extends Exception {

    /** Unknown failure. */
    public static final int UNKNOWN = 1000;
    /** The response could not be parsed. */
    public static final int PARSE_ERROR = 1001;
    /** No connection to the server. */
    public static final int NETWORK_ERROR = 1002;
    /** The request timed out. */
    public static final int TIMEOUT_ERROR = 1003;
    /** An HTTP error status. */
    public static final int HTTP_ERROR = 1004;

    public int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
