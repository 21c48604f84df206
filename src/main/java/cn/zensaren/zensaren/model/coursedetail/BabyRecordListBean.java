/*
 * Holds a list of BabyRecordBean entries in one result field, which is null until setResult stores
 * a list.
 */
package cn.zensaren.zensaren.model.coursedetail;

import java.util.List;

public class BabyRecordListBean {
    private List<BabyRecordBean> result;

    public List<BabyRecordBean> getResult() {
        return result;
    }

    public void setResult(List<BabyRecordBean> result) {
        this.result = result;
    }
}
