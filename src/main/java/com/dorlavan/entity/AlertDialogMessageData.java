package com.dorlavan.entity;

/**
 * IM message of type "alertDialog": the server asks the app to show a dialog. Only the dialog
 * type "realAuth" is handled (it offers the real-name check).
 */
public class AlertDialogMessageData {

    private String type;
    private AlertDialogData data;

    public String getType() {
        return type;
    }

    public AlertDialogData getData() {
        return data;
    }

    public static class AlertDialogData {

        /**
         * 弹窗类型，如 realAuth
         */
        private String type;
        private String title;
        private String content;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
