/*
 * Read-only data for one baby-record entry. images reuses WorksBean.Image, so a change to that
 * nested class changes this shape too.
 */
package cn.zensaren.zensaren.model.coursedetail;

import java.util.List;

/**
 * One entry of the baby record list; created is in seconds.
 */
public class BabyRecordBean {
    private int nid;
    private String type;
    private String content;
    /**
     * In seconds, so multiply by 1000 before building a Date; e.g. 1500000000 becomes
     * 1500000000000 ms.
     */
    private long created;
    private List<WorksBean.Image> images;

    public int getNid() {
        return nid;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public List<WorksBean.Image> getImages() {
        return images;
    }
}
