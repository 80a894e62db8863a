/*
 * Holds one page of IntimacyEntity items, with the paging fields inherited from BasePageData.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.IntimacyEntity;
import com.dorlavan.entity.base.ProguardKeep;

import java.util.ArrayList;

public class IntimacyResponse extends BasePageData implements ProguardKeep{

    /**
     * The list is public and also exposed through the getter and setter, so code may read or
     * replace it directly.
     */
    public ArrayList<IntimacyEntity> data;

    public ArrayList<IntimacyEntity> getData() {
        return data;
    }

    public void setData(ArrayList<IntimacyEntity> data) {
        this.data = data;
    }
}
