/*
 * Models a typed message: the type field names the kind of message, and data bundles a dynamic
 * item with the comment made on it. TYPE_DYNAMIC_COMMENT gives the type value this class stands
 * for, so a dispatcher can compare type against it before reading data. The class itself never
 * checks that the two match.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.DynamicCommentData;
import com.dorlavan.entity.DynamicItemData;

public class DynamicCommentMessageData {

    /**
     * Compare this with getType() using equals rather than ==, because type is a separately set
     * string.
     */
    public static final String TYPE_DYNAMIC_COMMENT = "dynamicCommentMsg";

    /**
     * type : dynamicCommentMsg
     * data : {"dynamic_info":{},"comment_info":{}}
     */

    private String type;
    private DynamicCommentMessageDataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DynamicCommentMessageDataBean getData() {
        return data;
    }

    public void setData(DynamicCommentMessageDataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance. It holds the dynamic
     * info and the comment info, and either of them may be null.
     */
    public static class DynamicCommentMessageDataBean {
        /**
         * dynamic_info : {}
         * comment_info : {}
         */

        private DynamicItemData dynamic_info;
        private DynamicCommentData comment_info;

        public DynamicItemData getDynamic_info() {
            return dynamic_info;
        }

        public void setDynamic_info(DynamicItemData dynamic_info) {
            this.dynamic_info = dynamic_info;
        }

        public DynamicCommentData getComment_info() {
            return comment_info;
        }

        public void setComment_info(DynamicCommentData comment_info) {
            this.comment_info = comment_info;
        }
    }
}
