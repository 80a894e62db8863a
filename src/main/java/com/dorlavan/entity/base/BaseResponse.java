/*
 * Contract for a reply that carries a status code, a message, a typed payload and a success flag.
 */
package com.dorlavan.entity.base;

public interface BaseResponse<T> {
    int getCode();
    String getMsg();
    T getData();
    boolean isSuccess();
}
