/*
 * Adds read-only fields to the ones inherited from RecommendItemBean. All are reference types, so
 * any field that is never filled stays null.
 */
package cn.zensaren.zensaren.model.collection;

import cn.zensaren.zensaren.model.RecommendItemBean;

import java.util.List;

/**
 * One collected item (article, story or organisation). The keys it shares with a recommended
 * article come from RecommendItemBean.
 */
public class CollectionListBean extends RecommendItemBean {
    private String subtitle;
    private String feature_image;
    /**
     * May be null, so a caller must check it before iterating.
     */
    private List<String> academic_subjects;
    private String organization_name_en;
    private String organization_desc;
    private String zhuanji_name;
    private String zhuanji_desc;

    public String getSubtitle() {
        return subtitle;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public List<String> getAcademic_subjects() {
        return academic_subjects;
    }

    public String getOrganization_name_en() {
        return organization_name_en;
    }

    public String getOrganization_desc() {
        return organization_desc;
    }

    public String getZhuanji_name() {
        return zhuanji_name;
    }

    public String getZhuanji_desc() {
        return zhuanji_desc;
    }
}
