/*
 * Holds an integer nid, a share link and a list of image strings in public fields.
 */
package cn.zensaren.zensaren.model.upload;

import java.util.List;

/**
 * 类描述：上传作品 返回的数据解析bean
 */
public class UploadWorksBean {

    public int nid;
    public String work_share_link;
    public List<String> images;

}
