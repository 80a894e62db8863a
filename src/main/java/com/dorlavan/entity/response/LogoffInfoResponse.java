package com.dorlavan.entity.response;

import java.util.List;

/**
 * The log-off page's content: the rules an account must meet before it can be closed, each with
 * whether the account meets it now (pass 1). The log-off request answers the same.
 */
public class LogoffInfoResponse {

    private List<LogoffItem> list;

    public List<LogoffItem> getList() {
        return list;
    }

    public static class LogoffItem {
        private String title;
        private String content;
        private int pass;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isPass() {
            return pass == 1;
        }
    }
}
