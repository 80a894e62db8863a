package com.dorlavan.xunai.view;

/**
 * Parameters handed to an XBBaseView by whoever shows it. The views here take none, so it
 * carries nothing yet; each view gets its own instance.
 */
public class ViewParam {
}
