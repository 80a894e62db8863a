package com.dorlavan.xunai.ui.view.multilive;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog in which a room chat message is typed. MultiLiveChatterView holds a reference to one.
 */
public class MultiLiveInputMsgDialog extends Dialog {

    public MultiLiveInputMsgDialog(Context context) {
        super(context);
    }
}
