/*
 * One page of works; a caller pages on while has_more_works is not 0.
 */
package cn.zensaren.zensaren.model.coursedetail;

import java.util.List;

/**
 * has_more_works is 0 on the last page.
 */
public class WorksListBean {
    private List<WorksBean> works;
    private int has_more_works;

    public List<WorksBean> getWorks() {
        return works;
    }

    public int getHas_more_works() {
        return has_more_works;
    }
}
