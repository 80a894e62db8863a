/*
 * Holds one page of comments plus paging counters; data stays null if it is never assigned.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

import java.util.ArrayList;

public class CommonListModel implements ProguardKeep {
    public int total;
    public int last_page;//最大页数
    public int current_page;//当前页面
    public ArrayList<CommentEntity> data;
}
