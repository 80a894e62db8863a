/*
 * Nests a paged list of RedPacketData one level down. The field list holds a
 * RedPacketListWrapperData, which takes its paging fields from BasePageData and keeps the items in
 * data.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.RedPacketData;

import java.util.List;

public class RedPacketListData {

    private RedPacketListWrapperData list;

    public RedPacketListWrapperData getList() {
        return list;
    }

    public void setList(RedPacketListWrapperData list) {
        this.list = list;
    }

    /**
     * Static nested class, so it can be created without an enclosing RedPacketListData.
     */
    public static class RedPacketListWrapperData extends BasePageData {
        private List<RedPacketData> data;

        public List<RedPacketData> getData() {
            return data;
        }

        public void setData(List<RedPacketData> data) {
            this.data = data;
        }
    }
}
