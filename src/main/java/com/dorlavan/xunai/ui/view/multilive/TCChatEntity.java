/*
 * Chat message value holding a sender name, content and integer type, with equality and hashing
 * over all three fields.
 */
package com.dorlavan.xunai.ui.view.multilive;

public class TCChatEntity {
    private String grpSendName;
    private String content;
    private int type;

    public String getSenderName() {
        // A null sender reads as an empty string, but equals and hashCode use the raw field, so a
        // null sender and an empty sender are not equal.
        return grpSendName == null ? "" : grpSendName;
    }

    public void setSenderName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TCChatEntity)) return false;

        TCChatEntity that = (TCChatEntity) o;

        if (getType() != that.getType()) return false;
        if (grpSendName != null ? !grpSendName.equals(that.grpSendName) : that.grpSendName != null)
            return false;
        return getContent() != null ? getContent().equals(that.getContent()) : that.getContent() == null;

    }

    @Override
    public int hashCode() {
        // Multiplying by 31 at each step combines the same three fields that equals compares, so
        // equal objects produce equal hashes.
        int result = grpSendName != null ? grpSendName.hashCode() : 0;
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + getType();
        return result;
    }


}
