/*
 * Carries the fields of one share between screens as a Parcel, filled through the empty
 * constructor and setters. writeToParcel and the Parcel constructor go through the same seven
 * strings in the same order, then the UserBean. A Parcel is read by position, so the two sides
 * must stay in step.
 */
package cn.zensaren.zensaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zensaren.zensaren.model.login.UserBean;

/**
 * What a share sends, named as the share SDK names its parameters. userBean is the owner of a
 * shared work and may be null; it travels as Serializable inside the Parcel.
 */
public class ShareBean implements Parcelable {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    /**
     * Written with Java serialization inside the Parcel, so UserBean and everything it holds must
     * stay Serializable; a null is written and read back as null.
     */
    private UserBean userBean;

    public ShareBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    protected ShareBean(Parcel in) {
        title = in.readString();
        titleUrl = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        site = in.readString();
        siteUrl = in.readString();
        // The cast is needed because readSerializable returns Serializable; any other class in
        // this slot throws ClassCastException here.
        userBean = (UserBean) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleUrl);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(site);
        dest.writeString(siteUrl);
        dest.writeSerializable(userBean);
    }

    /**
     * Found by name when the object is unparcelled; renaming it stops the bean from being read
     * back.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
