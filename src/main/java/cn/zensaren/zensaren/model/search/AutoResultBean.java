/*
 * Wraps one list of AutoBean entries as a result, with plain get and set access.
 */
package cn.zensaren.zensaren.model.search;

import java.util.List;

public class AutoResultBean {
    private List<AutoBean> result;

    public List<AutoBean> getResult() {
        return result;
    }

    public void setResult(List<AutoBean> result) {
        this.result = result;
    }
}
