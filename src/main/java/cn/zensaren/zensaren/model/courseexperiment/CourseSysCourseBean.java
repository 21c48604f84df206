/*
 * Describes one course system in three parts under one course_sys_id: general info and progress
 * counters in course_sys_info, purchase and login details in course_sys_product, and the lessons
 * in course_sys_list. All three nested types are inner classes, so their instances need an
 * enclosing CourseSysCourseBean.
 */
package cn.zensaren.zensaren.model.courseexperiment;

import java.util.List;

public class CourseSysCourseBean {

    public class CourseSysInfo {
        public String course_sys_age_range_first;
        public String course_sys_age_range_second;
        public String course_sys_desc;
        public String course_sys_desc_image;
        public String course_sys_lead;
        public String course_sys_content_text;
        public String course_sys_title;
        public String course_sys_help;

        /**
         * The full video comes in two pairs, each a plain and an mp4 string, and any of them is
         * null until assigned.
         */
        public String course_sys_full_video;
        public String course_sys_full_video_mp4;
        public String course_sys_full_video_other;
        public String course_sys_full_video_other_mp4;

        /**
         * These counters default to 0 when absent. Nothing here ties course_done_count to
         * course_count, so the done value can exceed the total.
         */
        public int course_count;
        public int course_done_count;
        public int courses_works_sum;
        public int courses_count_sum;

        public int user_progress_status;
    }

    public class CourseSysProduct {
        public int course_sys_need_login;
        public String course_sys_product_desc;
        public String course_sys_product_title;
        public String course_sys_product_link;
        public String course_sys_detail_cover_url;
        //课程来源（0活动参与礼品、 1自有课程、 2礼品码课程）
        public int course_sys_product_source;
    }

    /**
     * Each lesson entry carries image and field_course_image side by side; which one is shown is
     * decided outside this class.
     */
    public class CourseSysListItemBean {
        public String title;
        public int nid;
        public String subtitle;
        public int upload_work_status;
        public int difficulty_level;
        public String image;
        //前端根据是否完成设置显示的课程图片
        public String field_course_image;
        public int type_alias;
    }

    public int course_sys_id;

    public CourseSysInfo course_sys_info;

    public CourseSysProduct course_sys_product;

    public List<CourseSysListItemBean> course_sys_list;
}
