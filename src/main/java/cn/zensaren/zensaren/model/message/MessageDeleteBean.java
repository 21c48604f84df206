package cn.zensaren.zensaren.model.message;

/**
 * Both ids default to 0 if not set before the request is sent.
 */
public class MessageDeleteBean {
    public int mid;
    public int type;

    /*
    mid	integer	消息id
    type	integer	消息类型
     */
}
