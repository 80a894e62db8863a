/*
 * Gathers into one bean the user's own vip data, separate price lists and feature lists for the
 * vip and svip tiers, and a RechargeDesData description. Every field has a plain getter and setter
 * that store and return the reference exactly as given, with no copying or defaults, so unset
 * lists come back as null.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.RechargeDesData;
import com.dorlavan.entity.UserVipData;
import com.dorlavan.entity.VipFuncData;
import com.dorlavan.entity.VipPriceData;

import java.util.List;

public class VipRechargeInfoResponse {
    private UserVipData vip_info;//自己的vip 信息
    /**
     * vip_list and svip_list share the element type VipPriceData, so only which field holds a
     * price tells the two tiers apart. Filling the wrong setter silently swaps them.
     */
    private List<VipPriceData> vip_list;
    private List<VipPriceData> svip_list;
    private List<VipFuncData> vip_func_list;//vip 功能展示
    private List<VipFuncData> svip_func_list;//svip功能展示
    /**
     * des holds the RechargeDesData object and stays null until setDes is called.
     */
    private RechargeDesData des;

    public UserVipData getVip_info() {
        return vip_info;
    }

    public void setVip_info(UserVipData vip_info) {
        this.vip_info = vip_info;
    }

    public List<VipPriceData> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<VipPriceData> vip_list) {
        this.vip_list = vip_list;
    }

    public List<VipPriceData> getSvip_list() {
        return svip_list;
    }

    public void setSvip_list(List<VipPriceData> svip_list) {
        this.svip_list = svip_list;
    }

    public List<VipFuncData> getVip_func_list() {
        return vip_func_list;
    }

    public void setVip_func_list(List<VipFuncData> vip_func_list) {
        this.vip_func_list = vip_func_list;
    }

    public List<VipFuncData> getSvip_func_list() {
        return svip_func_list;
    }

    public void setSvip_func_list(List<VipFuncData> svip_func_list) {
        this.svip_func_list = svip_func_list;
    }

    public RechargeDesData getDes() {
        return des;
    }

    public void setDes(RechargeDesData des) {
        this.des = des;
    }
}
