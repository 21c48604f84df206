/*
 * Holds one list entry: its nid, type code, titles, age range, feature image with its pixel size,
 * subject and ability tags, and video and logo URLs. It also holds like, favourite and share
 * counters, the current user's like and favourite flags, a play count, and extension ids. Every
 * field is private and reached only through a getter and setter pair that stores and returns
 * values unchanged, with no validation or conversion. Unset int fields read as 0, and unset
 * strings and lists read as null.
 */
package cn.zensaren.zensaren.model.home;

import java.util.List;

public class ListBean {
    private int nid;

    /**
     * The type code is kept as a raw int; no mapping to kinds is defined here.
     */
    private int type_alias;
    private String title;
    /**
     * The age range is two separate ints, and nothing keeps age_begin at or below age_end.
     * setAge_begin(8) with age_end 6 is accepted as is.
     */
    private int age_begin;
    private int age_end;
    private String feature_image;
    /**
     * Width and height default to 0 when unset, so an int ratio width / height throws
     * ArithmeticException for an entry without sizes; 640 and 360 give a ratio near 1.78 in
     * floating point.
     */
    private int feature_image_width;
    private int feature_image_height;
    /**
     * Both tag lists are held by reference: the setters keep the given list and the getters return
     * that same list, so changing it from outside changes this bean.
     */
    private List<String> academic_subjects;
    private String title_image;
    private String subtitle;
    private List<String> abilities;
    private String full_video;
    private String organization_logo;
    //    点赞数量
    private int plus1_count;
    //    收藏数量
    private int collection_count;
    //    转发数量
    private int share_count;
    private int uid;
    //    此作品是否被当前用户点赞
    private int plus1;
    //    此作品是否被当前用户收藏
    private int collection;
    //    视频播放次数
    private int video_play_count;

    //    拓展字段
    private int tid;

    /**
     * An extra count with no link to the other counters here; it is 0 until setTotal is called.
     */
    private int total;

    /**
     * album_id and stid are further extension ids, each 0 when absent.
     */
    private int album_id;

    private int stid;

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

    public String getFeature_image() {
        return feature_image;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }

    public int getFeature_image_width() {
        return feature_image_width;
    }

    public void setFeature_image_width(int feature_image_width) {
        this.feature_image_width = feature_image_width;
    }

    public int getFeature_image_height() {
        return feature_image_height;
    }

    public void setFeature_image_height(int feature_image_height) {
        this.feature_image_height = feature_image_height;
    }

    public List<String> getAcademic_subjects() {
        return academic_subjects;
    }

    public void setAcademic_subjects(List<String> academic_subjects) {
        this.academic_subjects = academic_subjects;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<String> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<String> abilities) {
        this.abilities = abilities;
    }

    public String getFull_video() {
        return full_video;
    }

    public void setFull_video(String full_video) {
        this.full_video = full_video;
    }

    public String getOrganization_logo() {
        return organization_logo;
    }

    public void setOrganization_logo(String organization_logo) {
        this.organization_logo = organization_logo;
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPlus1() {
        return plus1;
    }

    /**
     * Accepts any int, not just 0 or 1, and getPlus1 returns whatever was passed.
     */
    public void setPlus1(int plus1) {
        this.plus1 = plus1;
    }

    public int getCollection() {
        return collection;
    }

    /**
     * Like setPlus1, stores any int unchanged, so a value such as 2 reads back as 2.
     */
    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getVideo_play_count() {
        return video_play_count;
    }

    public void setVideo_play_count(int video_play_count) {
        this.video_play_count = video_play_count;
    }

    public void setTotal(int total){
        this.total = total;
    }

    public int getTotal(){
        return total;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    /**
     * Returns the stored stid, or 0 if setStid was never called.
     */
    public int getStid() {
        return stid;
    }

    public void setStid(int stid) {
        this.stid = stid;
    }
}
