/*
 * A user profile with getters and setters for most fields, carried inside other objects through
 * Java serialization. Every field is a String, a primitive or the Serializable AvatarBean, and
 * that is what lets the whole graph serialize. A new field must keep to that rule.
 */
package cn.zensaren.zensaren.model.login;

import java.io.Serializable;

/**
 * A user, also sent as the author of articles and works. Serializable because article details
 * and share beans carry it; avatar may be null. baby_birthday is a timestamp.
 */
public class UserBean implements Serializable {
    /**
     * 0 when never set, which a caller cannot tell apart from a real uid of 0.
     */
    private int uid;
    private String type;
    private String nickname;
    private String baby_name;
    /**
     * A plain string, not an enum, so any value is kept as given.
     */
    private String baby_sex;
    private long baby_birthday;
    private String about;
    private String from;
    private AvatarBean avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public String getBaby_sex() {
        return baby_sex;
    }

    public void setBaby_sex(String baby_sex) {
        this.baby_sex = baby_sex;
    }

    public long getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(long baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }
}
