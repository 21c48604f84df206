/*
 * Carries the fid string read back for one uploaded image.
 */
package cn.zensaren.zensaren.model.photo;

/**
 * An uploaded image; fid is sent as a numeric string.
 */
public class UploadBean {
    private String fid;

    public String getFid() {
        return fid;
    }
}
