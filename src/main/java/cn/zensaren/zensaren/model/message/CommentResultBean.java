/*
 * Wraps a list of CommentItemBean in result; the getter hands back that same list object, which is
 * null until set.
 */
package cn.zensaren.zensaren.model.message;

import java.util.List;

public class CommentResultBean {
    private List<CommentItemBean> result;

    public List<CommentItemBean> getResult() {
        return result;
    }

    public void setResult(List<CommentItemBean> result) {
        this.result = result;
    }
}
