/*
 * Keeps two WorksBean lists, hotList and newList, behind plain getters and setters. The setters
 * store the given list reference without copying it, so later changes to that list show through.
 * Each getter returns null until its setter runs.
 */
package cn.zensaren.zensaren.model.work;

import cn.zensaren.zensaren.model.coursedetail.WorksBean;

import java.util.List;

public class PeopleWorkBean {

    private List<WorksBean> hotList;
    private List<WorksBean> newList;

    public List<WorksBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<WorksBean> hotList) {
        this.hotList = hotList;
    }

    public List<WorksBean> getNewList() {
        return newList;
    }

    public void setNewList(List<WorksBean> newList) {
        this.newList = newList;
    }
}
