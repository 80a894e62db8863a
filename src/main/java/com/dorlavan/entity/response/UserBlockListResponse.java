/*
 * Extends BasePageData and adds one list, data, of UserBlockData entries. The list is null until
 * setData runs and is stored as the reference passed in.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.UserBlockData;

import java.util.List;

//返回的用户黑名单列表
public class UserBlockListResponse extends BasePageData{
    private List<UserBlockData> data;

    public List<UserBlockData> getData() {
        return data;
    }

    public void setData(List<UserBlockData> data) {
        this.data = data;
    }
}
