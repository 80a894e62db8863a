/*
 * Wraps a single WithDrawalDataList object in the field list, stored and returned by reference.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.WithDrawalDataList;

public class WithDrawalListData {
    private WithDrawalDataList list;

    public WithDrawalDataList getList() {
        return list;
    }

    public void setList(WithDrawalDataList list) {
        this.list = list;
    }
}
