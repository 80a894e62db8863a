/*
 * Public-field, serializable pair of a gift's info and its coin amount.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

import java.io.Serializable;

public class GiftGroupEntity implements ProguardKeep, Serializable {
    public GiftInfoEntity gift_info;

    public int coin_amount;
}
