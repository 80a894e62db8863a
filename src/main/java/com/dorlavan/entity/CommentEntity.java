/*
 * Public-field record for one comment: an id, a score, the text, author info and a tag array.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.base.ProguardKeep;

public class CommentEntity implements ProguardKeep {
    public int comment_id;
    public int score;
    public String content;
    public AnchorEntity user_info;
    public String[] tags;
}
