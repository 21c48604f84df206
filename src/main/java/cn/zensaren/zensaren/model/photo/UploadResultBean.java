/*
 * Wraps an ArrayList of UploadBean in result; the getter returns that same list object, null until
 * set.
 */
package cn.zensaren.zensaren.model.photo;

import java.util.ArrayList;

public class UploadResultBean {
    private ArrayList<UploadBean> result;

    public ArrayList<UploadBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<UploadBean> result) {
        this.result = result;
    }

}
