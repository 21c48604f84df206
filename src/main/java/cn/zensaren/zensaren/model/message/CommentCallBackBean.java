/*
 * Plain holder pairing an int cid with a uri string.
 */
package cn.zensaren.zensaren.model.message;

/**
 * 评论返回
 */
public class CommentCallBackBean {
    public int cid;
    public String uri;
}
