/*
 * Three avatar URL sizes, each with a getter and setter. It is serialized inside UserBean, so any
 * field added must itself be Serializable. The three strings may each be null on their own.
 */
package cn.zensaren.zensaren.model.login;

import java.io.Serializable;

/**
 * Avatar URLs in three sizes. Serializable because the beans holding it travel in Intents.
 */
public class AvatarBean implements Serializable {
    private String original;
    private String medium;
    private String thumbnail;

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
