package com.dorlavan.entity;

/**
 * A request of the server to upload the app's log files of one day (date as yyyyMMdd).
 */
public class LogTask {

    private int date;

    public int getDate() {
        return date;
    }
}
