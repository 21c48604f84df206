/*
 * Holds a list of message entries, each carrying ids, a message_type code, text, a timestamp, a
 * user and a nested work summary with images, avatar, uid and nickname.
 */
package cn.zensaren.zensaren.model.message;

import cn.zensaren.zensaren.model.login.AvatarBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.work.WorkImage;

import java.util.List;

public class MyMessageBean {

    public List<MessageItemBean> messages;

    /**
     * Non-static inner class, so each instance is tied to an enclosing MyMessageBean instance.
     */
    public class MessageItemBean {
        public int mid;
        public String comment_body;
        public int cid;
        public long timestamp;
        public UserBean user;
        public MessageWorkBean work;
        public int message_type;
        public int uid;
        public int work_id;
        public String text;
    }

    /**
     * Also non-static, so each instance is bound to an outer MyMessageBean instance.
     */
    public class MessageWorkBean {

        public List<WorkImage> work_images;
        public AvatarBean avatar;
        public int uid;
        public String nickname;
    }
}
