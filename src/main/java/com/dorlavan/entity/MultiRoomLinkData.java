/*
 * Pairs two MultiRoomLinksBean entries, one for a link and one for an unlink. Either may be null
 * when the response did not set it.
 */
package com.dorlavan.entity;

/**
 * Description:switch_link参数为1时的返回值
 */
public class MultiRoomLinkData {

    private MultiRoomLinksBean link;//主动被拉入麦位
    private MultiRoomLinksBean unlink;//主动下麦用户信息

    public MultiRoomLinksBean getLink() {
        return link;
    }

    public void setLink(MultiRoomLinksBean link) {
        this.link = link;
    }

    public MultiRoomLinksBean getUnlink() {
        return unlink;
    }

    public void setUnlink(MultiRoomLinksBean unlink) {
        this.unlink = unlink;
    }
}
