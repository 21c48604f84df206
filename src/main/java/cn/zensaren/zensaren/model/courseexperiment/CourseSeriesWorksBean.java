/*
 * Holds the works of a course series. Each item links a course (id, title, title image, works
 * count) to one work (id, image) and a nickname.
 */
package cn.zensaren.zensaren.model.courseexperiment;

import cn.zensaren.zensaren.model.work.WorkImage;

import java.util.List;

public class CourseSeriesWorksBean {

    public List<CourseSeriesWorksItemBean> result;

    /**
     * An inner class bound to an enclosing CourseSeriesWorksBean instance.
     */
    public class CourseSeriesWorksItemBean {

        public int course_id;
        public int courses_works_count;
        public int work_id;

        public String course_title_image;
        public String course_title;
        public String nickname;

        public WorkImage work_image;
    }
}
