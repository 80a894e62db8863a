/*
 * Holds a recommendation payload, banner data and a multi-room list together so they can be passed
 * around as one value. The constructor fills all three at once, and each setter later replaces one
 * of them. Nothing here checks for null, so any of the three may be absent.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.MultiRoomListData;
import com.dorlavan.entity.response.RecommandData;

public class ZipData {

    private RecommandData recommandData;
    private BannerData bannerData;
    private MultiRoomListData multiRoomListData;

    /**
     * Arguments are taken in the order recommendation, banner, room list, and each reference is
     * stored as given, without copying.
     */
    public ZipData(RecommandData recommandData, BannerData bannerData, MultiRoomListData multiRoomListData) {
        this.recommandData = recommandData;
        this.bannerData = bannerData;
        this.multiRoomListData = multiRoomListData;
    }

    public BannerData getBannerData() {
        return bannerData;
    }

    public void setBannerData(BannerData bannerData) {
        this.bannerData = bannerData;
    }

    public RecommandData getRecommandData() {
        return recommandData;
    }

    public void setRecommandData(RecommandData recommandData) {
        this.recommandData = recommandData;
    }

    public MultiRoomListData getMultiRoomListData() {
        return multiRoomListData;
    }

    public void setMultiRoomListData(MultiRoomListData multiRoomListData) {
        this.multiRoomListData = multiRoomListData;
    }
}
