// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.utils;

import java.util.List;

/**
 * String helpers of the kit.
 */
public class StringUtils {

    /**
     * The items joined with the separator, e.g. ["a", "b"] and "," give "a,b"; an empty list gives
     * "".
     */
    public static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }
}
