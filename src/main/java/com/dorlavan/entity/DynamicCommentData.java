package com.dorlavan.entity;

/**
 * A comment on a dynamic (post): who wrote it, to whom it replies, and when.
 */
public class DynamicCommentData {

    private String content;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String create_time;
    private AnchorEntity user_info;
    private AccountInfo account_info;
    private AnchorEntity replyto_userinfo;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public AnchorEntity getReplyto_userinfo() {
        return replyto_userinfo;
    }
}
