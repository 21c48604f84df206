/*
 * One entry of the file upload body: NetEngine.uploadPhoto has Gson write each bean, so only its
 * set fields become one JSON object of the array.
 */
package cn.zensaren.zensaren.model.photo;

/**
 * One image of an upload request; file is the image as base64.
 */
public class UploadPhotoBean {
    private String type;
    private String format;
    private String file;

    public void setType(String type) {
        this.type = type;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
