/*
 * Public-field, serializable gift description: a name, a cover string and a coin price.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

import java.io.Serializable;

public class GiftInfoEntity implements ProguardKeep, Serializable {
    public String name;
    public String cover;
    public int coin_price;
}
