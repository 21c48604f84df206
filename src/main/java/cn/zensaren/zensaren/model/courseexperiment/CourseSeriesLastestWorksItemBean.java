/*
 * One recent work in a course series: its author, its nid and a single WorkImage.
 */
package cn.zensaren.zensaren.model.courseexperiment;

import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.work.WorkImage;

public class CourseSeriesLastestWorksItemBean {

    public UserBean author;

    public int nid;

    public WorkImage images;
}
