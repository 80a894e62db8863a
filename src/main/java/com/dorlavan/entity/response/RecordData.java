/*
 * Wraps a RecordListDataWrapper in the field list, adding one level of nesting around it.
 */
package com.dorlavan.entity.response;

public class RecordData {

    private RecordListDataWrapper list;

    public RecordListDataWrapper getList() {
        return list;
    }

    public void setList(RecordListDataWrapper list) {
        this.list = list;
    }
}
