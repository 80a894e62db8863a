/*
 * Models a typed message whose type names the kind and whose data carries one dynamic item.
 * TYPE_DYNAMIC_CREATE is the type value that matches this class. Nothing here enforces that value,
 * so callers compare type against it before reading data.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.DynamicItemData;

public class DynamicCreateMessageData {

    public static final String TYPE_DYNAMIC_CREATE = "dynamicCreateMsg";

    /**
     * type : dynamicCreateMsg
     * data : {"dynamic_info":{}}
     */

    private String type;
    private DynamicCreateMessageDataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DynamicCreateMessageDataBean getData() {
        return data;
    }

    public void setData(DynamicCreateMessageDataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder for the created dynamic_info; it can be built without a
     * DynamicCreateMessageData instance.
     */
    public static class DynamicCreateMessageDataBean {
        /**
         * dynamic_info : {}
         */

        private DynamicItemData dynamic_info;

        public DynamicItemData getDynamic_info() {
            return dynamic_info;
        }

        public void setDynamic_info(DynamicItemData dynamic_info) {
            this.dynamic_info = dynamic_info;
        }
    }
}
