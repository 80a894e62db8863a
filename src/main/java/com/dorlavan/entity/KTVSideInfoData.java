package com.dorlavan.entity;

/**
 * The media side info that the lead singer sends with the stream, so listeners follow the song:
 * t 1 is a play frame for order id, c the network time, p the play position (ms), i the track.
 */
public class KTVSideInfoData {

    private int t;
    private int id;
    private long c;
    private long p;
    private int i;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getC() {
        return c;
    }

    public void setC(long c) {
        this.c = c;
    }

    public long getP() {
        return p;
    }

    public void setP(long p) {
        this.p = p;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}
