// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

/**
 * One element of a message. Subclasses say which kind they are.
 */
public class TIMElem {

    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
