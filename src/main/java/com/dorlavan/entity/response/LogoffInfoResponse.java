package com.dorlavan.entity.response;

/**
 * Answer to the account log-off request. The app only needs to know that it succeeded, so it
 * reads no member.
 */
public class LogoffInfoResponse {
}
