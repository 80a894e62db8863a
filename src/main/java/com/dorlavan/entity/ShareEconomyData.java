package com.dorlavan.entity;

import java.util.List;

/**
 * Whether the user must sign up for the shared-economy income before withdrawing, the text
 * about it and the agreements to sign.
 */
public class ShareEconomyData {

    /**
     * 1 需要签约
     */
    private int need_sign_up;
    private String sign_up_content;
    private List<SignUpListData> sign_up_list;

    public int getNeed_sign_up() {
        return need_sign_up;
    }

    public String getSign_up_content() {
        return sign_up_content;
    }

    public List<SignUpListData> getSign_up_list() {
        return sign_up_list;
    }

    /**
     * An agreement: its name and the page (or PDF) to open.
     */
    public static class SignUpListData {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
