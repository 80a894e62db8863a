/*
 * Wraps a list of AnchorEntity under the infos key. The list may be null or empty.
 */
package com.dorlavan.entity;

import java.util.List;

public class UserInfosData {


    private List<AnchorEntity> infos;

    public List<AnchorEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<AnchorEntity> infos) {
        this.infos = infos;
    }
}
