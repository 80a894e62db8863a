/*
 * Holds one greeting's sound clip details, a uid and a type code, each returned exactly as set.
 */
package com.dorlavan.entity;

public class GreetInfo {
    private String sound_url;
    private int sound_size;
    private int sound_time;
    /**
     * The uid is a String here, unlike the int uids in AccountInfo and FamilyStarData, so it must
     * be converted before it is compared with them.
     */
    private String uid;
    private int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSound_url(String sound_url) {
        this.sound_url = sound_url;
    }

    public String getSound_url() {
        return sound_url;
    }

    public void setSound_size(int sound_size) {
        this.sound_size = sound_size;
    }

    public int getSound_size() {
        return sound_size;
    }

    public void setSound_time(int sound_time) {
        this.sound_time = sound_time;
    }

    public int getSound_time() {
        return sound_time;
    }
}
