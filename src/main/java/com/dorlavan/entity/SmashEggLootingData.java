/*
 * Reports the outcome of one smash-egg draw. It holds a nullable Boolean result, the drawn gift,
 * and two more id, point and Gift triples labelled current and upgrade, plus the contribute, rate
 * and current_point counters. Each id is stored apart from its Gift object, and nothing keeps the
 * two consistent.
 */
package com.dorlavan.entity;

public class SmashEggLootingData {

    /**
     * result is a Boolean wrapper, so it can be null. Code such as if (getResult()) throws
     * NullPointerException when the value is absent, whereas Boolean.TRUE.equals(getResult()) does
     * not.
     */
    private Boolean result;
    private int draw_gift_id;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public int getDraw_gift_id() {
        return draw_gift_id;
    }

    public void setDraw_gift_id(int draw_gift_id) {
        this.draw_gift_id = draw_gift_id;
    }

    /**
     * Returns draw_gift_info, which is declared below. Java allows accessors to come before their
     * fields.
     */
    public Gift getDraw_gift_info() {
        return draw_gift_info;
    }

    public void setDraw_gift_info(Gift draw_gift_info) {
        this.draw_gift_info = draw_gift_info;
    }

    public int getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(int current_point) {
        this.current_point = current_point;
    }

    public int getCurrent_gift_id() {
        return current_gift_id;
    }

    public void setCurrent_gift_id(int current_gift_id) {
        this.current_gift_id = current_gift_id;
    }

    public int getCurrent_gift_point() {
        return current_gift_point;
    }

    public void setCurrent_gift_point(int current_gift_point) {
        this.current_gift_point = current_gift_point;
    }

    public Gift getCurrent_gift_info() {
        return current_gift_info;
    }

    public void setCurrent_gift_info(Gift current_gift_info) {
        this.current_gift_info = current_gift_info;
    }

    public int getUpgrade_gift_id() {
        return upgrade_gift_id;
    }

    public void setUpgrade_gift_id(int upgrade_gift_id) {
        this.upgrade_gift_id = upgrade_gift_id;
    }

    public int getUpgrade_gift_point() {
        return upgrade_gift_point;
    }

    public void setUpgrade_gift_point(int upgrade_gift_point) {
        this.upgrade_gift_point = upgrade_gift_point;
    }

    public Gift getUpgrade_gift_info() {
        return upgrade_gift_info;
    }

    public void setUpgrade_gift_info(Gift upgrade_gift_info) {
        this.upgrade_gift_info = upgrade_gift_info;
    }

    /**
     * These fields are declared after the accessors. Source order does not matter to the code that
     * uses them.
     */
    private Gift draw_gift_info;
    private int contribute;
    /**
     * rate and contribute are plain ints with no declared scale or range, and nothing here
     * computes them.
     */
    private int rate;
    private int current_point;
    /**
     * The current and upgrade groups each have an id, a point count and a Gift. An id can be
     * non-zero while the matching Gift is null, because they are set separately.
     */
    private int current_gift_id;
    private int current_gift_point;
    private Gift current_gift_info;
    private int upgrade_gift_id;
    private int upgrade_gift_point;
    private Gift upgrade_gift_info;


}
