/*
 * Adds a list of UserActionData items, kept in the field data, to the members inherited from
 * BasePageData, with a plain getter and setter.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.UserActionData;

import java.util.List;

public class UserActionListResponse extends BasePageData {
    private List<UserActionData> data;

    public List<UserActionData> getData() {
        return data;
    }

    public void setData(List<UserActionData> data) {
        this.data = data;
    }
}
