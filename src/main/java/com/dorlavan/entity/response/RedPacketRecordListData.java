/*
 * Nests a paged list of RedPacketRecordData in the field list. It uses a wrapper that inherits
 * paging fields from BasePageData and keeps the items in data.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;

import java.util.List;

public class RedPacketRecordListData {

    private RedPacketRecordListWrapperData list;

    public RedPacketRecordListWrapperData getList() {
        return list;
    }

    public void setList(RedPacketRecordListWrapperData list) {
        this.list = list;
    }

    /**
     * Static nested class, so instances need no enclosing RedPacketRecordListData and can be built
     * on their own.
     */
    public static class RedPacketRecordListWrapperData extends BasePageData {
        private List<RedPacketRecordData> data;

        public List<RedPacketRecordData> getData() {
            return data;
        }

        public void setData(List<RedPacketRecordData> data) {
            this.data = data;
        }
    }
}
