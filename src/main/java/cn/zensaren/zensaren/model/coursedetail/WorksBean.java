/*
 * Models one work: its text, images, creation time, author, comments, like and favourite state
 * with their counters, and share link text. The like and favourite flags are each kept in one int
 * field, which both int and boolean accessors read and write. Any nonzero int reads as true, and a
 * boolean write stores exactly 1 or 0. The counters are separate fields that the boolean toggles
 * never touch.
 */
package cn.zensaren.zensaren.model.coursedetail;

import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;

import java.util.List;

public class WorksBean {
    private int nid;
    private String content;
    /**
     * Each entry holds three size variants of one picture. The list is stored and returned by
     * reference, so edits made through getImages change this bean.
     */
    private List<Image> images;
    /**
     * Creation time is kept as a raw string, with no parsing or format check here.
     */
    private String created;
    private UserBean author;
    /**
     * This per-user flag is shared by getPlus1, setPlus1(int), isPlus1 and setPlus1(boolean); see
     * the boolean pair below for how values map.
     */
    private int plus1;
    private int collection;
    /**
     * The total like count is independent of the plus1 flag: setPlus1(true) leaves it unchanged,
     * so it only changes when setPlus1_count is called.
     */
    private int plus1_count;
    private int collection_count;
    private int share_count;
    private String work_share_link;
    private String work_share_title;
    private String work_share_desc;

    /**
     * Public and without accessors, unlike the other fields; null unless assigned directly.
     */
    public List<CommentItemBean> comments;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public UserBean getAuthor() {
        return author;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public int getPlus1() {
        return plus1;
    }

    public void setPlus1(int plus1) {
        this.plus1 = plus1;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getPlus1_count() {
        return plus1_count;
    }

    public void setPlus1_count(int plus1_count) {
        this.plus1_count = plus1_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getWork_share_link() {
        return work_share_link;
    }

    public void setWork_share_link(String work_share_link) {
        this.work_share_link = work_share_link;
    }

    public String getWork_share_title() {
        return work_share_title;
    }

    public void setWork_share_title(String work_share_title) {
        this.work_share_title = work_share_title;
    }

    public String getWork_share_desc() {
        return work_share_desc;
    }

    public void setWork_share_desc(String work_share_desc) {
        this.work_share_desc = work_share_desc;
    }

    /**
     * Static nested type, so instances can be created without a WorksBean. The original, medium
     * and large strings are independent, and each is null until set.
     */
    public static class Image {
        private String original;
        private String medium;
        private String large;

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getMedium() {
            return medium;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

    }

    /**
     * Any nonzero value counts as liked: plus1 of 1, 2 or -1 all return true, and only 0 returns
     * false.
     */
    public boolean isPlus1() {
        return plus1 != 0;
    }

    /**
     * Boolean overload of setPlus1(int), which normalises to 1 or 0. After setPlus1(5), isPlus1()
     * is true and getPlus1() is 5; after setPlus1(true), getPlus1() gives 1.
     */
    public void setPlus1(boolean plus1) {
        if (plus1) {
            this.plus1 = 1;
        } else {
            this.plus1 = 0;
        }
    }


    /**
     * Same rule as isPlus1: any nonzero collection value means favourited.
     */
    public boolean isCollection() {
        return collection != 0;
    }

    /**
     * Boolean overload of setCollection(int), storing 1 for true and 0 for false so getCollection
     * then reads exactly one of those.
     */
    public void setCollection(boolean collection) {
        if (collection) {
            this.collection = 1;
        } else {
            this.collection = 0;
        }
    }
}
