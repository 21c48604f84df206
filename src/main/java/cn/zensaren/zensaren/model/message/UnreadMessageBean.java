package cn.zensaren.zensaren.model.message;

/**
 * 未读消息
 */
public class UnreadMessageBean {
    public int uid;
    /**
     * Declared long although documented as integer, so millisecond-sized values such as
     * 1,000,000,000,000 fit.
     */
    public long last_read_messages_timestamp;
    public int unread_messages_count;
    /*last_read_messages_timestamp	integer	上次看消息的timestamp
    uid	integer	用户id
    unread_messages_count	integer	未读消息数量*/
}
