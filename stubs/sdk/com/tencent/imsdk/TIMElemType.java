// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

/**
 * Kind of a message element.
 */
public enum TIMElemType {
    Invalid,
    Text,
    Custom
}
