// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's IM profile: the user id and the profile fields set for it (keyed as the app sets them,
 * e.g. "Tag_Profile_IM_Nick").
 */
public class TIMUserProfile {
    private final String identifier;
    private final Map<String, Object> fields = new HashMap<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    void putAll(Map<String, Object> values) {
        fields.putAll(values);
    }
}
