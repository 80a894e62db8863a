/*
 * Wraps one page of comments together with an average score held as a float.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

public class CommonListInfoModel implements ProguardKeep {
    public float avg_score;
    public CommonListModel list;
}
