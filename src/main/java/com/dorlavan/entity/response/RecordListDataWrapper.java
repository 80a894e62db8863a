package com.dorlavan.entity.response;

import java.util.List;

/**
 * One page of call records.
 */
public class RecordListDataWrapper {

    private List<RecordListData> data;

    public List<RecordListData> getData() {
        return data;
    }
}
