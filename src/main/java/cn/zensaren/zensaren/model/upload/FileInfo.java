/*
 * Gson reads the avatar upload answer's fid here as an int.
 */
package cn.zensaren.zensaren.model.upload;

/**
 * An uploaded avatar file; fid goes into UploadInfo.picture.
 */
public class FileInfo {
    private int fid;

    public int getFid() {
        return fid;
    }
}
