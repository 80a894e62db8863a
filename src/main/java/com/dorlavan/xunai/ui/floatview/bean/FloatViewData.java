package com.dorlavan.xunai.ui.floatview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of floating-screen notices. last_id is sent back with the next poll so the server
 * answers only newer notices.
 */
public class FloatViewData {

    private int last_id;
    private List<FloatMessage> list = new ArrayList<>();

    public int getLast_id() {
        return last_id;
    }

    public List<FloatMessage> getList() {
        return list;
    }
}
