/*
 * Holds one page of relation entries. The data list is package-private, so same-package code can
 * reach it without the accessors.
 */
package com.dorlavan.entity;

import java.util.List;

public class RelationData extends BasePageData {
    List<RelationEntity> data;

    public List<RelationEntity> getData() {
        return data;
    }

    public void setData(List<RelationEntity> data) {
        this.data = data;
    }
}
