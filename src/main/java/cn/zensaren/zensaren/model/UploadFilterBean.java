/*
 * Carries one chosen filter option between screens as a Parcel. writeToParcel and the Parcel
 * constructor handle key, value and text in the same order. That order must be kept, since a
 * Parcel is read by position. The empty constructor and setters build new instances from a
 * selected option.
 */
package cn.zensaren.zensaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen filter option: key of the condition, value of the option, and its label as text.
 * Parcelable so the chosen list can go back and forth between the feed and the filter screen.
 */
public class UploadFilterBean implements Parcelable {
    private String key;
    private String value;
    private String text;

    public UploadFilterBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    protected UploadFilterBean(Parcel in) {
        key = in.readString();
        value = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(text);
    }

    /**
     * Needed by the framework to rebuild each element when a list of these is unparcelled.
     */
    public static final Creator<UploadFilterBean> CREATOR = new Creator<UploadFilterBean>() {
        @Override
        public UploadFilterBean createFromParcel(Parcel in) {
            return new UploadFilterBean(in);
        }

        @Override
        public UploadFilterBean[] newArray(int size) {
            return new UploadFilterBean[size];
        }
    };
}
