package com.dorlavan.entity.base;

/**
 * The backend's envelope: {"code":200,"msg":"...","data":{...}}. Code 200 is success; any other
 * code is the server's error, with msg to show.
 */
public class XBResponse<T> implements BaseResponse<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
