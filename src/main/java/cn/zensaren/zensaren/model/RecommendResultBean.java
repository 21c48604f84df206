/*
 * Wraps one list of RecommendItemBean; getResult returns the same list reference, or null before
 * setResult is called.
 */
package cn.zensaren.zensaren.model;

import java.util.List;

public class RecommendResultBean {

    private List<RecommendItemBean> result;

    public List<RecommendItemBean> getResult() {
        return result;
    }

    public void setResult(List<RecommendItemBean> result) {
        this.result = result;
    }
}
