/*
 * Models one explore section: an int type, a title, a list of entries and extra info in more_info.
 * ExploreDataBean holds fields for several kinds of entries (album ids, work images and avatars,
 * course-system data) in one flat shape, so a given entry leaves the fields it doesn't use at 0 or
 * null. WorkImageBean holds a work's image variants, and MoreInfoBean holds has_more and dtid.
 * Most fields are public next to their accessors, so callers may use either.
 */
package cn.zensaren.zensaren.model;

import cn.zensaren.zensaren.model.login.AvatarBean;

import java.io.Serializable;
import java.util.List;

public class ExploreItemBean {
    /**
     * An int code with no mapping in this class; readers decide from it how to treat the section.
     */
    private int type;
    private String title;
    /**
     * data and more_info are public, so code can bypass the getters and setters; both stay null
     * when absent.
     */
    public List<ExploreDataBean> data;
    public MoreInfoBean more_info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExploreDataBean> getData() {
        return data;
    }

    public void setData(List<ExploreDataBean> data) {
        this.data = data;
    }

    public MoreInfoBean getMore_info() {
        return more_info;
    }

    public void setMore_info(MoreInfoBean more_info) {
        this.more_info = more_info;
    }

    /**
     * Inner (non-static) class, so creating one directly needs an enclosing ExploreItemBean
     * instance.
     */
    public class ExploreDataBean implements Serializable{
        /**
         * Int ids read 0 when the entry does not carry them, so a real 0 cannot be told apart from
         * an absent value.
         */
        public int album_id;
        public int tid;
        public int total;
        /**
         * A second int code held per entry, separate from the section's own type.
         */
        public int type_alias;
        public String title;
        public String feature_image;
        /**
         * Points to a WorkImageBean and, below, avatar points to an AvatarBean; both are null when
         * the entry has none.
         */
        public WorkImageBean work_image;
        public int nid;
        public String subtitle;
        public String title_image;

        /**
         * Read through getAvatark and written through setAvatar, which both use this same field.
         */
        public AvatarBean avatar;

        public int work_id;

        public String work_share_link;

        public int uid;

        //课程
        public int course_sys_id;
        /**
         * The course_sys fields form their own group with an id, a title and images, separate from
         * the entry's top-level title and feature_image.
         */
        public String course_sys_title;
        public String course_sys_feature_image;
        public String course_sys_season_icon;

        public int getCourse_sys_id() {
            return course_sys_id;
        }

        public void setCourse_sys_id(int course_sys_id) {
            this.course_sys_id = course_sys_id;
        }

        public String getCourse_sys_title() {
            return course_sys_title;
        }

        public void setCourse_sys_title(String course_sys_title) {
            this.course_sys_title = course_sys_title;
        }

        public String getCourse_sys_feature_image() {
            return course_sys_feature_image;
        }

        public void setCourse_sys_feature_image(String course_sys_feature_image) {
            this.course_sys_feature_image = course_sys_feature_image;
        }

        public String getCourse_sys_season_icon() {
            return course_sys_season_icon;
        }

        public void setCourse_sys_season_icon(String course_sys_season_icon) {
            this.course_sys_season_icon = course_sys_season_icon;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTitle_image() {
            return title_image;
        }

        public void setTitle_image(String title_image) {
            this.title_image = title_image;
        }

        public int getWork_id() {
            return work_id;
        }

        public void setWork_id(int work_id) {
            this.work_id = work_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getWork_share_link() {
            return work_share_link;
        }

        public void setWork_share_link(String work_share_link) {
            this.work_share_link = work_share_link;
        }

        public AvatarBean getAvatark() {
            return avatar;
        }

        public void setAvatar(AvatarBean avatark) {
            this.avatar = avatark;
        }

        public WorkImageBean getWork_image() {
            return work_image;
        }

        public void setWork_image(WorkImageBean work_image) {
            this.work_image = work_image;
        }

        public int getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(int album_id) {
            this.album_id = album_id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getType_alias() {
            return type_alias;
        }

        public void setType_alias(int type_alias) {
            this.type_alias = type_alias;
        }

        public String getFeature_image() {
            return feature_image;
        }

        public void setFeature_image(String feature_image) {
            this.feature_image = feature_image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds one image in four variants, original, medium, large and medium_h5, each a String that
     * may be null if not provided.
     */
    public class WorkImageBean implements Serializable {
        public String original;
        public String medium;
        public String large;
        public String medium_h5;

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

        public String getMedium_h5() {
            return medium_h5;
        }

        public void setMedium_h5(String medium_h5) {
            this.medium_h5 = medium_h5;
        }
    }

    /**
     * has_more is an int rather than a boolean, so callers test it numerically; dtid travels
     * alongside it.
     */
    public class MoreInfoBean implements Serializable {
        public int has_more;
        public int dtid;

        public int getDtid() {
            return dtid;
        }

        public void setDtid(int dtid) {
            this.dtid = dtid;
        }

        public int getHas_more() {
            return has_more;
        }

        public void setHas_more(int has_more) {
            this.has_more = has_more;
        }
    }
}
