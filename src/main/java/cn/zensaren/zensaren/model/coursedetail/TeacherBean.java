/*
 * Read-only teacher card: avatar, name and desc as strings, set only through the private fields.
 */
package cn.zensaren.zensaren.model.coursedetail;

/**
 * avatar is an image URL.
 */
public class TeacherBean {
    private String avatar;
    private String name;
    private String desc;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
