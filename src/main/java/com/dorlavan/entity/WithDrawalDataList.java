package com.dorlavan.entity;

import java.util.List;

/**
 * One page of the current user's withdrawals.
 */
public class WithDrawalDataList {

    private List<WithDrawalRecord> data;

    public List<WithDrawalRecord> getData() {
        return data;
    }
}
