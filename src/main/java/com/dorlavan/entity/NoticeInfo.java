/*
 * Pairs an untyped notice object with a SpannableStringBuilder of styled text. The builder is
 * stored by reference, so later edits made to it show through getContent.
 */
package com.dorlavan.entity;

import android.text.SpannableStringBuilder;

public class NoticeInfo {
    private Object notice;
    private SpannableStringBuilder content;

    public Object getNotice() {
        return notice;
    }

    public void setNotice(Object notice) {
        this.notice = notice;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }
}
