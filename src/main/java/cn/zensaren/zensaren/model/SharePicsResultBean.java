/*
 * Wraps one list of SharePicsItemBean; getResult returns the stored reference, null until
 * setResult is called.
 */
package cn.zensaren.zensaren.model;

import java.util.List;

public class SharePicsResultBean {

    private List<SharePicsItemBean> result;

    public List<SharePicsItemBean> getResult() {
        return result;
    }

    public void setResult(List<SharePicsItemBean> result) {
        this.result = result;
    }
}
