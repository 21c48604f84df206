/*
 * Describes one album by two int counts and a nested Subjects record; both classes implement
 * Serializable so the nested record can travel with it.
 */
package cn.zensaren.zensaren.model.search;

import cn.zensaren.zensaren.model.categories.CategoriesTermBean;

import java.io.Serializable;

public class SearchCategoryAlbumBean implements Serializable {

    public int album_id;
    public int album_video_count;

    public Subjects academic_subjects;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing album bean.
     */
    public class Subjects implements Serializable {

        public int tid;
        public String name;
        public String cn_name;
        public String icon;
        public CategoriesTermBean.LogoRect logo_rect;
    }

}
