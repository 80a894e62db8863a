package com.dorlavan.entity;

/**
 * IM message of type "intimacyLevelUp": two users reached a new intimacy level. alert 1 asks the
 * open chat to show it.
 */
public class IntimacyLevelUpMessage {

    private String type;
    private int alert;
    private LevelUpData data;

    public String getType() {
        return type;
    }

    public int getAlert() {
        return alert;
    }

    public LevelUpData getData() {
        return data;
    }

    public static class LevelUpData {

        private int uid;
        private int target_uid;
        private int next_level;
        /**
         * 获得的标签
         */
        private String tag;
        /**
         * 奖励的钻石
         */
        private int coin;

        public int getUid() {
            return uid;
        }

        public int getTarget_uid() {
            return target_uid;
        }

        public int getNext_level() {
            return next_level;
        }

        public String getTag() {
            return tag;
        }

        public int getCoin() {
            return coin;
        }
    }
}
