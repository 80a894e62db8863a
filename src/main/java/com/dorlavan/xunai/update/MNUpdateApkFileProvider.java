/*
 * Subclass of the support-library FileProvider with no changes, giving the update package its own
 * provider class.
 */
package com.dorlavan.xunai.update;

import android.support.v4.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
