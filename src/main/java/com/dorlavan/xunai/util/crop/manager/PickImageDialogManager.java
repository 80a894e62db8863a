/*
 * Public static holders for an activity and a stack of dialogs; CropBaseView dismisses every
 * dialog in this stack after a save.
 */
package com.dorlavan.xunai.util.crop.manager;

import android.app.Activity;
import android.app.Dialog;

import java.util.Stack;

public class PickImageDialogManager {
	public static Activity mContext;
	public static Stack<Dialog> dialogStack;

}
