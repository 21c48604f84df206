/*
 * Wraps a list of CollectionListBean items in one result field, which reads as null until
 * setResult stores a list.
 */
package cn.zensaren.zensaren.model.collection;

import java.util.List;

public class CollectionResultBean {
    private List<CollectionListBean> result;

    public List<CollectionListBean> getResult() {
        return result;
    }

    public void setResult(List<CollectionListBean> result) {
        this.result = result;
    }
}
