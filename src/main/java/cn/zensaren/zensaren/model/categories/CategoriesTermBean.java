/*
 * A category passed between screens as a Parcel: tid as an int, then the three strings, then
 * logo_rect as a Serializable. The Parcel constructor reads them back in that same order. Using
 * Java serialization for the nested LogoRect lets it travel without a CREATOR of its own.
 */
package cn.zensaren.zensaren.model.categories;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A category. Parcelable because it is handed to the category screen; logo_rect may be null.
 */
public class CategoriesTermBean implements Parcelable {
    /**
     * A primitive, so it is 0 on an instance made with the empty constructor and is never null.
     */
    private int tid;
    private String name;
    private String cn_name;
    private String icon;
    private LogoRect logo_rect;

    public CategoriesTermBean() {
    }

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getIcon() {
        return icon;
    }

    public LogoRect getLogo_rect() {
        return logo_rect;
    }

    protected CategoriesTermBean(Parcel in) {
        tid = in.readInt();
        name = in.readString();
        cn_name = in.readString();
        icon = in.readString();
        // readSerializable gives back null where null was written, so a missing logo_rect stays
        // null after the round trip.
        logo_rect = (LogoRect) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(name);
        dest.writeString(cn_name);
        dest.writeString(icon);
        dest.writeSerializable(logo_rect);
    }

    public static final Creator<CategoriesTermBean> CREATOR = new Creator<CategoriesTermBean>() {
        @Override
        public CategoriesTermBean createFromParcel(Parcel in) {
            return new CategoriesTermBean(in);
        }

        @Override
        public CategoriesTermBean[] newArray(int size) {
            return new CategoriesTermBean[size];
        }
    };

    /**
     * Logo URLs in two sizes. Static and Serializable, as the Serializable beans that hold it go
     * into Intents.
     */
    public static class LogoRect implements Serializable {
        /**
         * There are no accessors, so readers use these two public fields directly.
         */
        public String logo_rect_medium;
        public String logo_rect_large;
    }
}
