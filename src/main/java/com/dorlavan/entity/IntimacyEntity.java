/*
 * Exposes a user's AnchorEntity as a public field, with no accessors around it.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

public class IntimacyEntity implements ProguardKeep {
    public AnchorEntity user_info;
}
