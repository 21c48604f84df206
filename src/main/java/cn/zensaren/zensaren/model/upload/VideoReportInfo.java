/*
 * Public-field record holding report_stamp, nid, type and vid, without the udid and url of the
 * error report.
 */
package cn.zensaren.zensaren.model.upload;

public class VideoReportInfo {

    public long report_stamp;
    public int nid;
    public int type;
    public int vid;
}
