// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

/**
 * Kind of conversation: one-to-one (C2C) or a group.
 */
public enum TIMConversationType {
    C2C,
    Group
}
