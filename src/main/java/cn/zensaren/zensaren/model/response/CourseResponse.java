/*
 * Holds the full detail of one course: ids, titles, video links, an age range, a difficulty level,
 * a teacher, counters, two per-user flags, subject, tip, material, tool, word and step lists,
 * related products and contents, external product settings and a works list. Most accessors store
 * and return fields as they are. The two video getters pick an mp4 link over a plain one when the
 * mp4 link is non-empty. The two flags are kept as ints but read and written as booleans.
 */
package cn.zensaren.zensaren.model.response;

import android.text.TextUtils;

import cn.zensaren.zensaren.model.RelatedContentsItemBean;
import cn.zensaren.zensaren.model.coursedetail.MaterialsBean;
import cn.zensaren.zensaren.model.coursedetail.ProductsBean;
import cn.zensaren.zensaren.model.coursedetail.StepsBean;
import cn.zensaren.zensaren.model.coursedetail.TeacherBean;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;
import cn.zensaren.zensaren.model.coursedetail.ToolsBean;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;
import cn.zensaren.zensaren.model.coursedetail.WorksListBean;

import java.util.List;

/**
 * No setter validates its input, and list getters return the stored list itself, so edits made
 * through a returned list change this object.
 */
public class CourseResponse {

    private int nid;
    private int type_alias;
    private String title;
    private String subtitle;
    private int video_id;
    private String title_image;
    private String full_video;
    /**
     * getFull_video prefers this over full_video whenever it is non-empty; no setter in this class
     * writes it.
     */
    private String full_video_mp4;

    /**
     * Paired the same way as full_video: getFull_video_other returns full_video_other_mp4 when it
     * is non-empty, else this value.
     */
    private String full_video_other;
    private String full_video_other_mp4;
    /**
     * Stored unchecked, so nothing here keeps age_begin at or below age_end.
     */
    private int age_begin;
    private int age_end;
    private int difficulty_level;
    private String organization_logo;
    private TeacherBean teacher;

    /**
     * Counters are independent of the flags below: setPlus1(true) or setCollection(true) leaves
     * plus1_count and collection_count unchanged.
     */
    private int plus1_count;
    private int collection_count;
    private int share_count;
    /**
     * Held as ints, with 0 read as false and any other value as true.
     */
    private int plus1;
    private int collection;

    /**
     * Every list field stays null until its setter runs, and its getter then returns null.
     */
    private List<String> academic_subjects;

    private List<TipsBean> tips;

    private List<MaterialsBean> materials;

    private List<ToolsBean> tools;

    private List<WordsBean> words;

    private List<StepsBean> steps;

    private List<ProductsBean> related_products;
    private String external_product_link;
    private String organization_name_cn;
    private String related_products_area_title;

    private List<RelatedContentsItemBean> related_contents;
    private String related_contents_title;
    private String external_product_template;
    /**
     * These three ints default to 0 and pass through their getters and setters unchanged.
     */
    private int external_product_scale_width;
    private int external_product_scale_height;
    private int external_product_ht_comp;

    /**
     * Written only through setWorksListBean; it is null until set.
     */
    private WorksListBean worksListBean;


    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getType_alias() {
        return type_alias;
    }

    public void setType_alias(int type_alias) {
        this.type_alias = type_alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an mp4 value of null or "" falls back to
     * full_video_other, while a value such as "a.mp4" is returned instead of it.
     */
    public String getFull_video_other() {
        if(!TextUtils.isEmpty(full_video_other_mp4)){
            return full_video_other_mp4;
        }
        return full_video_other;
    }

    /**
     * Writes only the fallback, so while full_video_other_mp4 is non-empty this call does not
     * change what getFull_video_other returns.
     */
    public void setFull_video_other(String full_video_other) {
        this.full_video_other = full_video_other;
    }

    /**
     * Same choice as getFull_video_other: a null or "" full_video_mp4 makes this return
     * full_video, otherwise the mp4 link wins.
     */
    public String getFull_video() {
        if(!TextUtils.isEmpty(full_video_mp4)){
            return full_video_mp4;
        }
        return full_video;
    }

    /**
     * Sets only the fallback; getFull_video ignores it while full_video_mp4 is non-empty.
     */
    public void setFull_video(String full_video) {
        this.full_video = full_video;
    }

    public int getAge_begin() {
        return age_begin;
    }

    public void setAge_begin(int age_begin) {
        this.age_begin = age_begin;
    }

    public int getAge_end() {
        return age_end;
    }

    public void setAge_end(int age_end) {
        this.age_end = age_end;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public String getOrganization_logo() {
        return organization_logo;
    }

    public void setOrganization_logo(String organization_logo) {
        this.organization_logo = organization_logo;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public List<TipsBean> getTips() {
        return tips;
    }

    public void setTips(List<TipsBean> tips) {
        this.tips = tips;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }

    public void setTools(List<ToolsBean> tools) {
        this.tools = tools;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    public int getPlus1_count() {
        return plus1_count;
    }

    public void setPlus1_count(int plus1_count) {
        this.plus1_count = plus1_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    /**
     * Any non-zero value reads as true, so a stored 2 or -1 both give true.
     */
    public boolean isPlus1() {
        return plus1 != 0;
    }

    /**
     * Normalises to exactly 1 or 0, so a stored 2 read as true comes back as 1 after
     * setPlus1(isPlus1()).
     */
    public void setPlus1(boolean code) {
        if (code) {
            this.plus1 = 1;
        } else {
            this.plus1 = 0;
        }
    }

    /**
     * True for any non-zero collection value.
     */
    public boolean isCollection() {
        return collection != 0;
    }

    /**
     * Stores 1 for true and 0 for false.
     */
    public void setCollection(boolean code) {
        if (code) {
            this.collection = 1;
        } else {
            this.collection = 0;
        }
    }

    public List<String> getAcademic_subjects() {
        return academic_subjects;
    }

    public void setAcademic_subjects(List<String> academic_subjects) {
        this.academic_subjects = academic_subjects;
    }

    public WorksListBean getWorksListBean() {
        return worksListBean;
    }

    public void setWorksListBean(WorksListBean worksListBean) {
        this.worksListBean = worksListBean;
    }

    public List<ProductsBean> getRelated_products() {
        return related_products;
    }

    public void setRelated_products(List<ProductsBean> related_products) {
        this.related_products = related_products;
    }

    public String getExternal_product_link() {
        return external_product_link;
    }

    public void setExternal_product_link(String external_product_link) {
        this.external_product_link = external_product_link;
    }

    public String getOrganization_name_cn() {
        return organization_name_cn;
    }

    public void setOrganization_name_cn(String organization_name_cn) {
        this.organization_name_cn = organization_name_cn;
    }

    public String getRelated_products_area_title() {
        return related_products_area_title;
    }

    public void setRelated_products_area_title(String related_products_area_title) {
        this.related_products_area_title = related_products_area_title;
    }

    public List<RelatedContentsItemBean> getRelated_contents() {
        return related_contents;
    }

    public void setRelated_contents(List<RelatedContentsItemBean> related_contents) {
        this.related_contents = related_contents;
    }

    public String getRelated_contents_title() {
        return related_contents_title;
    }

    public void setRelated_contents_title(String related_contents_title) {
        this.related_contents_title = related_contents_title;
    }

    public String getExternal_product_template() {
        return external_product_template;
    }

    public void setExternal_product_template(String external_product_template) {
        this.external_product_template = external_product_template;
    }

    public void setExternal_product_scale_width(int external_product_scale_width) {
        this.external_product_scale_width = external_product_scale_width;
    }

    public int getExternal_product_scale_width() {
        return this.external_product_scale_width;
    }

    public int getExternal_product_scale_height() {
        return external_product_scale_height;
    }

    public void setExternal_product_scale_height(int external_product_scale_height) {
        this.external_product_scale_height = external_product_scale_height;
    }

    public int getExternal_product_ht_comp() {
        return external_product_ht_comp;
    }

    public void setExternal_product_ht_comp(int external_product_ht_comp) {
        this.external_product_ht_comp = external_product_ht_comp;
    }
}
