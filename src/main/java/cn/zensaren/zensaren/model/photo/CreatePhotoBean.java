/*
 * Write-only request body filled through setters. images holds ids of files uploaded beforehand,
 * so those uploads must finish before this body is built.
 */
package cn.zensaren.zensaren.model.photo;

import java.util.List;

/**
 * Request body that creates a work or baby record (type "work" or "baby_record") from uploaded
 * file ids.
 */
public class CreatePhotoBean {
    private String type;
    /**
     * 0 when setCourse is never called.
     */
    private int course;
    private String content;
    private List<Integer> images;

    public void setType(String type) {
        this.type = type;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<Integer> images) {
        this.images = images;
    }
}
