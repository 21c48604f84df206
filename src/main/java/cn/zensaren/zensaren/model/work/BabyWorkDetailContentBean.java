/*
 * Public-field holder nested in BabyWorkDetailBean, with ids, a title, a feature image and subject
 * strings.
 */
package cn.zensaren.zensaren.model.work;

import java.util.List;

public class BabyWorkDetailContentBean {
    public int nid;
    public int type_alias;
    public String title;
    public String feature_image;
    public List<String> academic_subjects;


}
