/*
 * Public-field record of an error report: stamp, nid, type, udid, url and vid.
 */
package cn.zensaren.zensaren.model.upload;

public class VideoErrorReportInfo {

    public long error_stamp;
    public int nid;
    public int type;
    public String udid;
    public String url;
    public int vid;
}
