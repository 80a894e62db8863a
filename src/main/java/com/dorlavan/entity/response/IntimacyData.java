/*
 * Wraps one IntimacyResponse page in the field top_page; the getter returns null until the setter
 * is called.
 */
package com.dorlavan.entity.response;

public class IntimacyData {

    private IntimacyResponse top_page;

    public IntimacyResponse getTop_page() {
        return top_page;
    }

    public void setTop_page(IntimacyResponse top_page) {
        this.top_page = top_page;
    }
}
