/*
 * Public fields give the current page number and the ranked GiftGroupEntity groups. Implementing
 * Serializable lets instances be written through Java serialization.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.GiftGroupEntity;
import com.dorlavan.entity.base.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftRankResponse implements ProguardKeep, Serializable {

    public int current_page;
    public ArrayList<GiftGroupEntity> rank;

}
