/*
 * Groups a RechargeDesData description with a list of RechargeItem entries, so a caller gets the
 * description and its items together. Both references are stored as given and may be null.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.RechargeDesData;
import com.dorlavan.entity.RechargeItem;

import java.util.List;

public class RechargeItemData {
    private RechargeDesData des;
    private List<RechargeItem> item_list;

    public void setDes(RechargeDesData des) {
        this.des = des;
    }

    public RechargeDesData getDes() {
        return des;
    }

    public List<RechargeItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<RechargeItem> item_list) {
        this.item_list = item_list;
    }
}
