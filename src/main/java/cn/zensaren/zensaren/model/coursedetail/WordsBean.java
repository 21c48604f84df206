/*
 * A word card passed as a Parcel. writeToParcel writes english and then image, and the Parcel
 * constructor reads them back in that order. The two must stay matched, since a Parcel has no
 * field names.
 */
package cn.zensaren.zensaren.model.coursedetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A word card of a course or story. Parcelable because the word list is passed to the learn
 * screen.
 */
public class WordsBean implements Parcelable {
    private String english;
    private String image;

    /**
     * Kept next to the Parcel constructor so instances can be made without a Parcel.
     */
    public WordsBean() {
    }

    public String getEnglish() {
        return english;
    }

    public String getImage() {
        return image;
    }

    protected WordsBean(Parcel in) {
        english = in.readString();
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(english);
        dest.writeString(image);
    }

    public static final Creator<WordsBean> CREATOR = new Creator<WordsBean>() {
        @Override
        public WordsBean createFromParcel(Parcel in) {
            return new WordsBean(in);
        }

        @Override
        public WordsBean[] newArray(int size) {
            return new WordsBean[size];
        }
    };
}
