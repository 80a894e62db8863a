/*
 * Integer codes, grouped in nested interfaces, for star type values and for user VIP level values.
 */
package com.dorlavan.constants;

public class Constants {

    /**
     * 用户类型
     */
    public interface StarInfoStarType {
        int Unknown = 0;
        int Default = 1;
        int Voice = 2;
    }


    public interface UserVipLevel {
        int normal = 0;
        int vip = 1;
        int svip = 2;
    }
}
