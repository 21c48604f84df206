/*
 * Read-only data for one course step: name, image and desc as plain strings, with an optional
 * nested TipsBean under tip.
 */
package cn.zensaren.zensaren.model.coursedetail;

/**
 * One step of a course; tip is null when the step has none.
 */
public class StepsBean {
    private String name;
    private String image;
    private String desc;
    private TipsBean tip;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public TipsBean getTip() {
        return tip;
    }
}
