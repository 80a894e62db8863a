package com.dorlavan.entity;

/**
 * Base of the paged list answers: the number of items the whole list has. Each subclass adds
 * the items of the page it holds.
 */
public class BasePageData {

    private int total;

    public int getTotal() {
        return total;
    }
}
