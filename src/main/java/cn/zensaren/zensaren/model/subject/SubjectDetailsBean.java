/*
 * Holds a header image and a list of contents that reuses CollectionListBean items, both filled by
 * Gson by field name.
 */
package cn.zensaren.zensaren.model.subject;

import cn.zensaren.zensaren.model.collection.CollectionListBean;

import java.util.List;

public class SubjectDetailsBean {
    private String image;
    private List<CollectionListBean> contents;

    public String getImage() {
        return image;
    }

    public List<CollectionListBean> getContents() {
        return contents;
    }
}
