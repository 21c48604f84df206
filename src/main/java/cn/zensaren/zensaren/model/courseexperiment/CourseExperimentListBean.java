/*
 * Lists course systems, each item carrying an id, title, description, season icon and feature
 * image.
 */
package cn.zensaren.zensaren.model.courseexperiment;

import java.util.List;

public class CourseExperimentListBean {

    /**
     * An inner, not static, class, so each item instance is tied to an enclosing
     * CourseExperimentListBean and needs one to be created.
     */
    public class CourseExperimentListItemBean {

        public int course_sys_id;

        public String course_sys_season_icon;

        public String course_sys_title;

        public String course_sys_feature_image;

        public String course_sys_desc;
    }

    public List<CourseExperimentListItemBean> course_systems;
}
