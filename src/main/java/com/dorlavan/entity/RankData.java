package com.dorlavan.entity;

import java.util.List;

/**
 * A rank list answer (charm, spending, a room's or a user's intimacy ranks): the first page.
 */
public class RankData {

    private RankPageData top_page;

    public RankPageData getTop_page() {
        return top_page;
    }

    public static class RankPageData {

        private List<RankListData> data;

        public List<RankListData> getData() {
            return data;
        }

        /**
         * One place of a rank: the user, the score, and whether the current user follows the user.
         */
        public static class RankListData {

            private int uid;
            private int score;
            private AnchorEntity user_info;
            private FollowInfo follow_info;

            public int getUid() {
                return uid;
            }

            public int getScore() {
                return score;
            }

            public AnchorEntity getUser_info() {
                return user_info;
            }

            public FollowInfo getFollow_info() {
                return follow_info;
            }

            public static class FollowInfo {

                private int is_followed;

                public int getIs_followed() {
                    return is_followed;
                }

                public void setIs_followed(int is_followed) {
                    this.is_followed = is_followed;
                }
            }
        }
    }
}
