package com.dorlavan.entity;

import java.util.List;

/**
 * The banners above the lists. Each entry has an image and what a tap opens: type 0 a screen of
 * the app (data.screen, data.params), type 1 a web page (data.title, data.url).
 */
public class BannerData {

    private List<BannerDataList> list;

    public List<BannerDataList> getList() {
        return list;
    }

    public static class BannerDataList {

        private int type;
        private String image;
        private Banner data;

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public Banner getData() {
            return data;
        }

        public static class Banner {

            /**
             * 如 RankScreen、MultiRoomScreen、UserBlockListScreen
             */
            private String screen;
            /**
             * JSON 文本，如 {"room_id":"603951","show_smash_egg":1}
             */
            private String params;
            private String title;
            private String url;

            public String getScreen() {
                return screen;
            }

            public String getParams() {
                return params;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
