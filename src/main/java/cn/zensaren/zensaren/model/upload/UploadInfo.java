/*
 * Collects the profile fields to change. NetEngine.uploadData writes it with Gson as the PUT body,
 * so the bean has only setters and only fields that were set reach the server.
 */
package cn.zensaren.zensaren.model.upload;

/**
 * Request body of a profile change. Fields left unset stay null and are not sent;
 * baby_birthday is the date as shown.
 */
public class UploadInfo {
    private String nickname;
    private String baby_name;
    private String baby_sex;
    private String baby_birthday;
    /**
     * This is an Integer rather than an int, so an unset picture stays null and Gson leaves it
     * out; an int would always send 0.
     */
    private Integer picture;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public void setBaby_sex(String baby_sex) {
        this.baby_sex = baby_sex;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public void setPicture(Integer picture) {
        this.picture = picture;
    }
}
