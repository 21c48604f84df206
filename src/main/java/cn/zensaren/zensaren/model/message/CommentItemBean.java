/*
 * One comment record: cid, body text, parent_cid, a created long, and two UserBean references,
 * author and parent_author.
 */
package cn.zensaren.zensaren.model.message;

import cn.zensaren.zensaren.model.login.UserBean;

/**
 * 评论内容
 */
public class CommentItemBean {
    public int cid;
    public String comment_body;
    public int parent_cid;
    public UserBean author;
    public long created;
    public UserBean parent_author;
}
