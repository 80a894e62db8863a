package com.dorlavan.entity.response;

/**
 * Answer to a sent SMS code: the request id that the login or the real-name check sends back
 * with the code.
 */
public class SendCodeData {

    private String request_id;

    public String getRequest_id() {
        return request_id;
    }
}
