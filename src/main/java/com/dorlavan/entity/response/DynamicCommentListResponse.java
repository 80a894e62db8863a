/*
 * Nests a DynamicCommentListData page in the field page, which adds one level of wrapping around
 * the comment list.
 */
package com.dorlavan.entity.response;

public class DynamicCommentListResponse {

    private DynamicCommentListData page;

    public DynamicCommentListData getPage() {
        return page;
    }

    public void setPage(DynamicCommentListData page) {
        this.page = page;
    }
}
