/*
 * Bundles three results, a dynamic list response, banner data and a multi-room list, into one
 * object. It stores the references as given, without checking them.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.MultiRoomListData;

public class DynamicZipData {
    private DynamicListResponse dynamicData;
    private BannerData bannerData;
    private MultiRoomListData multiRoomListData;

    /**
     * Argument order is dynamic data, then banners, then the room list. Swapping the last two will
     * not compile because their types differ, but each argument may be null.
     */
    public DynamicZipData(DynamicListResponse dynamicData, BannerData bannerData, MultiRoomListData multiRoomListData) {
        this.dynamicData = dynamicData;
        this.bannerData = bannerData;
        this.multiRoomListData = multiRoomListData;
    }

    public DynamicListResponse getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(DynamicListResponse dynamicData) {
        this.dynamicData = dynamicData;
    }

    public BannerData getBannerData() {
        return bannerData;
    }

    public void setBannerData(BannerData bannerData) {
        this.bannerData = bannerData;
    }

    public MultiRoomListData getMultiRoomListData() {
        return multiRoomListData;
    }

    public void setMultiRoomListData(MultiRoomListData multiRoomListData) {
        this.multiRoomListData = multiRoomListData;
    }

}
