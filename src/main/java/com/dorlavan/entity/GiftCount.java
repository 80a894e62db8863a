/*
 * Supplies gift quantity choices, each pairing a number with a display name from two parallel
 * static arrays.
 */
package com.dorlavan.entity;

import java.util.ArrayList;
import java.util.List;

public class GiftCount {

    private static int[] GIFT_COUNT = new int[]{1, 10, 66, 99, 188, 520, 1314};
    private static String[] GIFT_COUNT_NAME = new String[]{"一心一意", "十全十美", "一切顺利", "长长久久", "要抱抱", "我爱你", "一生一世"};


    private int count;
    private String countName;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCountName() {
        return countName;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }


    public static List<GiftCount> getGiftCount() {
        List<GiftCount> giftCounts = new ArrayList<>();
        GiftCount giftCount;
        // Index i of GIFT_COUNT pairs with index i of GIFT_COUNT_NAME, so for i = 3 the entry gets
        // count 99 and the fourth name. The loop is bounded by GIFT_COUNT, so a shorter name array
        // would throw ArrayIndexOutOfBoundsException. Each call builds a new list of new objects.
        for (int i = 0; i < GIFT_COUNT.length; i++) {
            giftCount = new GiftCount();
            giftCount.setCount(GIFT_COUNT[i]);
            giftCount.setCountName(GIFT_COUNT_NAME[i]);
            giftCounts.add(giftCount);
        }

        return giftCounts;
    }
}
