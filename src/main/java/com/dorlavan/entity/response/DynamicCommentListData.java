/*
 * Holds one page of DynamicCommentData items. The paging fields are inherited from BasePageData,
 * and the items sit in data, which is null if it is never set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.DynamicCommentData;

import java.util.List;

public class DynamicCommentListData extends BasePageData {

    private List<DynamicCommentData> data;

    public List<DynamicCommentData> getData() {
        return data;
    }

    public void setData(List<DynamicCommentData> data) {
        this.data = data;
    }
}
