/*
 * Holds one page of AnchorEntity items. The paging fields come from BasePageData, and the items
 * sit in list, which stays null if it is never set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.BasePageData;

import java.util.List;

public class AnchorListData extends BasePageData {

    private List<AnchorEntity> list;

    public List<AnchorEntity> getList() {
        return list;
    }

    public void setList(List<AnchorEntity> list) {
        this.list = list;
    }
}
