/*
 * Holds a list of further courses, each with title, picture, description, price and link as
 * strings.
 */
package cn.zensaren.zensaren.model.courseexperiment;

import java.util.List;

public class CourseSeriesMoreCourseBean {

    public List<CourseSeriesMoreCourseItemBean> result;

    /**
     * An inner class, so items need an enclosing CourseSeriesMoreCourseBean instance to exist.
     */
    public class CourseSeriesMoreCourseItemBean {

        public String course_more_title;

        public String course_more_pic;
        public String course_more_desc;
        /**
         * The price stays a string, so no numeric format is enforced here.
         */
        public String course_more_price;
        public String course_more_url;

    }
}
