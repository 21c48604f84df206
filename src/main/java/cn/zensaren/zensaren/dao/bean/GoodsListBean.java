/*
 * Holds one stored cart row and moves it between components as a Parcel. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them: course_id, title, img_url,
 * age_range, copies_count, list_json. A Parcel carries no field names, so a new field has to be
 * added at the same position on both sides, or every later field is read into the wrong slot.
 */
package cn.zensaren.zensaren.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one GOODSLIST_BEAN row: a course in the cart. course_id is the key; copies_count is the
 * number of copies as text and list_json the course's materials as a JSON array.
 * Parcelable because the plaza hands it to the cart detail screen.
 */
public class GoodsListBean implements Parcelable {
    /**
     * Boxed so it can be null; writeValue and readValue keep that null, which writeLong could not.
     */
    private Long course_id;
    private String title;
    private String img_url;
    private String age_range;
    private String copies_count;
    private String list_json;

    public GoodsListBean() {
    }

    public GoodsListBean(Long course_id, String title, String img_url, String age_range, String copies_count, String list_json) {
        this.course_id = course_id;
        this.title = title;
        this.img_url = img_url;
        this.age_range = age_range;
        this.copies_count = copies_count;
        this.list_json = list_json;
    }

    public Long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAge_range() {
        return age_range;
    }

    public void setAge_range(String age_range) {
        this.age_range = age_range;
    }

    public String getCopies_count() {
        return copies_count;
    }

    public void setCopies_count(String copies_count) {
        this.copies_count = copies_count;
    }

    public String getList_json() {
        return list_json;
    }

    public void setList_json(String list_json) {
        this.list_json = list_json;
    }

    protected GoodsListBean(Parcel in) {
        // readValue reads the type tag that writeValue stored, so a null written on one side comes
        // back as null here.
        course_id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        img_url = in.readString();
        age_range = in.readString();
        copies_count = in.readString();
        list_json = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(course_id);
        dest.writeString(title);
        dest.writeString(img_url);
        dest.writeString(age_range);
        dest.writeString(copies_count);
        dest.writeString(list_json);
    }

    /**
     * The framework looks this field up by the name CREATOR to rebuild the object from a Parcel;
     * newArray serves typed arrays of the bean.
     */
    public static final Creator<GoodsListBean> CREATOR = new Creator<GoodsListBean>() {
        @Override
        public GoodsListBean createFromParcel(Parcel in) {
            return new GoodsListBean(in);
        }

        @Override
        public GoodsListBean[] newArray(int size) {
            return new GoodsListBean[size];
        }
    };
}
