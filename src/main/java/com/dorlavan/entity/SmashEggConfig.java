/*
 * Holds smash-egg settings: two rule texts, an int reward_bonus_point, a GiftPool of three gift
 * lists, and two egg descriptions that share one nested type. All members are plain get/set pairs
 * with no validation or derived values. The outer class does not implement Serializable, while
 * both nested classes do, so only the nested objects can be written with Java serialization on
 * their own.
 */
package com.dorlavan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Passing an instance of this class to ObjectOutputStream throws NotSerializableException, because
 * the class does not implement Serializable.
 */
public class SmashEggConfig {

    /**
     * rule and looting_rule are stored as opaque strings. Nothing here parses or formats them.
     */
    private String rule;
    private String looting_rule;
    private int reward_bonus_point;
    /**
     * gifts stays null until set, so callers should check it before reading the small, big or
     * diamond lists.
     */
    private GiftPool gifts;
    /**
     * The golden and diamond eggs use the same SmashEggConfigEggInfo shape. The field chosen
     * decides which egg's image and animations are shown.
     */
    private SmashEggConfigEggInfo golden_egg_info;
    private SmashEggConfigEggInfo diamond_egg_info;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getLooting_rule() {
        return looting_rule;
    }

    public void setLooting_rule(String looting_rule) {
        this.looting_rule = looting_rule;
    }

    public int getReward_bonus_point() {
        return reward_bonus_point;
    }

    public void setReward_bonus_point(int reward_bonus_point) {
        this.reward_bonus_point = reward_bonus_point;
    }

    public GiftPool getGifts() {
        return gifts;
    }

    public void setGifts(GiftPool gifts) {
        this.gifts = gifts;
    }

    public SmashEggConfigEggInfo getGolden_egg_info() {
        return golden_egg_info;
    }

    public void setGolden_egg_info(SmashEggConfigEggInfo golden_egg_info) {
        this.golden_egg_info = golden_egg_info;
    }

    public SmashEggConfigEggInfo getDiamond_egg_info() {
        return diamond_egg_info;
    }

    public void setDiamond_egg_info(SmashEggConfigEggInfo diamond_egg_info) {
        this.diamond_egg_info = diamond_egg_info;
    }

    /**
     * Groups gifts into three independent lists. Any list may be null or empty, and the same Gift
     * may appear in more than one list, since nothing here prevents it. Serializing this object
     * requires Gift to be serializable too.
     */
    public static class GiftPool implements Serializable {
        private List<Gift> small;
        private List<Gift> big;
        private List<Gift> diamond;

        public List<Gift> getSmall() {
            return small;
        }

        public void setSmall(List<Gift> small) {
            this.small = small;
        }

        public List<Gift> getBig() {
            return big;
        }

        public void setBig(List<Gift> big) {
            this.big = big;
        }

        public List<Gift> getDiamond() {
            return diamond;
        }

        public void setDiamond(List<Gift> diamond) {
            this.diamond = diamond;
        }
    }


    /**
     * Describes one egg with an image string, two svga strings and two int flags. The flags are
     * separate from the strings.
     */
    public static class SmashEggConfigEggInfo implements Serializable {
        private String image;
        private String normal_svga;
        private String animation_svga;

        /**
         * Each enable flag is an int paired with the svga string of the same prefix. Nothing
         * checks that a flag is set only when its string is present, so callers must read both
         * values.
         */
        private int normal_svga_enable;
        private int animation_svga_enable;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNormal_svga() {
            return normal_svga;
        }

        public void setNormal_svga(String normal_svga) {
            this.normal_svga = normal_svga;
        }

        public String getAnimation_svga() {
            return animation_svga;
        }

        public void setAnimation_svga(String animation_svga) {
            this.animation_svga = animation_svga;
        }

        public int getNormal_svga_enable() {
            return normal_svga_enable;
        }

        public void setNormal_svga_enable(int normal_svga_enable) {
            this.normal_svga_enable = normal_svga_enable;
        }

        public int getAnimation_svga_enable() {
            return animation_svga_enable;
        }

        public void setAnimation_svga_enable(int animation_svga_enable) {
            this.animation_svga_enable = animation_svga_enable;
        }
    }
}
