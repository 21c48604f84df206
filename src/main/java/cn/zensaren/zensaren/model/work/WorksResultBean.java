/*
 * Wraps one WorksBean list behind a getter and setter that store and return the same reference,
 * null until set.
 */
package cn.zensaren.zensaren.model.work;

import cn.zensaren.zensaren.model.coursedetail.WorksBean;

import java.util.List;

/**
 * {"result": [...]}
 */
public class WorksResultBean {
    private List<WorksBean> result;

    public List<WorksBean> getResult() {
        return result;
    }

    public void setResult(List<WorksBean> result) {
        this.result = result;
    }
}
