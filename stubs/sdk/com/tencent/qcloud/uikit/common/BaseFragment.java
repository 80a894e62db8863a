// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common;

import android.support.v4.app.Fragment;

/**
 * Base class of the kit's fragments (the chat and session screens).
 */
public class BaseFragment extends Fragment {
}
