/*
 * Serializable holder for an Upgrade record, which UpdateService reads from an Intent extra.
 */
package com.dorlavan.xunai.update;

import com.dorlavan.entity.Upgrade;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    public Upgrade upgrade;
}
