/*
 * Bundles a DynamicDetailInfoData with its DynamicCommentListData so both can be passed on as one
 * object. The getters return the same references that the constructor or setters received.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.DynamicCommentListData;
import com.dorlavan.entity.response.DynamicDetailInfoData;

public class DynamicDetailZipData {
    private DynamicDetailInfoData detailInfoData;
    private DynamicCommentListData commentListData;

    /**
     * The only constructor takes both parts, so there is no way to create an empty instance;
     * either argument may still be null.
     */
    public DynamicDetailZipData(DynamicDetailInfoData detailInfoData, DynamicCommentListData commentListData) {
        this.detailInfoData = detailInfoData;
        this.commentListData = commentListData;
    }

    public DynamicDetailInfoData getDetailInfoData() {
        return detailInfoData;
    }

    public void setDetailInfoData(DynamicDetailInfoData detailInfoData) {
        this.detailInfoData = detailInfoData;
    }

    public DynamicCommentListData getCommentListData() {
        return commentListData;
    }

    public void setCommentListData(DynamicCommentListData commentListData) {
        this.commentListData = commentListData;
    }
}
