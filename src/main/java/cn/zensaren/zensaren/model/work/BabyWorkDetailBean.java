/*
 * Public-field holder for a work's detail: the author, counts, created time, text and share
 * strings, collection and plus1 values, an image list, comments and a nested content bean. It has
 * no logic, so callers must check for null themselves.
 */
package cn.zensaren.zensaren.model.work;

import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;

import java.util.List;

public class BabyWorkDetailBean {

    public UserBean author;
    public int collection_count;
    public BabyWorkDetailContentBean content;
    public long created;
    public int plus1_count;
    public int share_count;
    public int work_id;
    public String work_content;
    public String work_share_desc;
    public String work_share_link;
    public String work_share_title;
    public int collection;
    public int plus1;
    public List<WorkImage> work_images;
    public List<CommentItemBean> comments;

}
