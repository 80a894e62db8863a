/*
 * Holds one user's presence record: connection rate, activity and switch times as strings, online
 * and in-video ints, work status, and a do-not-disturb switch. It also declares two WORK_STATUS
 * codes and four presence codes from 0 to 3. No method here reads the constants or checks any
 * field against them. Every member is a plain get/set pair.
 */
package com.dorlavan.entity;

import java.io.Serializable;

public class StatusInfo implements Serializable {

    /**
     * WORK_STATUS_WORK is 0, the int default, so any field that carries these codes reads as WORK
     * on a fresh instance.
     */
    public static final int WORK_STATUS_WORK = 0;
    public static final int WORK_STATUS_REST = 1;

    /**
     * connection_rate is the only field with a non-zero starting value: new StatusInfo() gives
     * 100. Java deserialization restores fields from the stream without running this initializer.
     */
    private int connection_rate = 100;
    private int uid;
    /**
     * All time values here are kept as Strings. This class does no parsing or comparison, so
     * ordering them is up to the caller.
     */
    private String active_time;
    private String active_device;
    /**
     * work_switch also appears in RoomInfo. The two copies are never synchronized.
     */
    private int work_switch;
    private int online_status;
    private String last_open_switch_time;
    private String last_close_switch_time;
    private String last_online_time;
    private String last_offline_time;
    /**
     * in_video is stored as an int, and nothing here keeps it consistent with online_status.
     */
    private int in_video;
    private String update_time;
    private int work_status;
    private int dont_disturb_switch;



    public int getConnection_rate() {
        return connection_rate;
    }

    public void setConnection_rate(int connection_rate) {
        this.connection_rate = connection_rate;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getActive_device() {
        return active_device;
    }

    public void setActive_device(String active_device) {
        this.active_device = active_device;
    }

    public int getWork_switch() {
        return work_switch;
    }

    public void setWork_switch(int work_switch) {
        this.work_switch = work_switch;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getLast_open_switch_time() {
        return last_open_switch_time;
    }

    public void setLast_open_switch_time(String last_open_switch_time) {
        this.last_open_switch_time = last_open_switch_time;
    }

    public String getLast_close_switch_time() {
        return last_close_switch_time;
    }

    public void setLast_close_switch_time(String last_close_switch_time) {
        this.last_close_switch_time = last_close_switch_time;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public String getLast_offline_time() {
        return last_offline_time;
    }

    public void setLast_offline_time(String last_offline_time) {
        this.last_offline_time = last_offline_time;
    }

    public int getIn_video() {
        return in_video;
    }

    public void setIn_video(int in_video) {
        this.in_video = in_video;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public int getDont_disturb_switch() {
        return dont_disturb_switch;
    }

    public void setDont_disturb_switch(int dont_disturb_switch) {
        this.dont_disturb_switch = dont_disturb_switch;
    }


    /**
     * OFFLINE, ACTIVE, ONLINE and VIDEO take the values 0 to 3. Because no setter validates its
     * input, any int can still be stored.
     */
    public static final int OFFLINE = 0;

    public static final int ACTIVE = 1;

    public static final int ONLINE = 2;

    public static final int VIDEO = 3;


}
