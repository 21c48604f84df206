/*
 * Wraps a list of ExploreItemBean sections; getResult and setResult access the field named data.
 */
package cn.zensaren.zensaren.model;

import java.util.List;

public class ExploreResultBean {
    private List<ExploreItemBean> data;

    public List<ExploreItemBean> getResult() {
        return data;
    }

    public void setResult(List<ExploreItemBean> result) {
        this.data = result;
    }
}
