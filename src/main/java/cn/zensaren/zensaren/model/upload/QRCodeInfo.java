/*
 * Serializable holder with public fields for an info string and a scan_stamp long.
 */
package cn.zensaren.zensaren.model.upload;

import java.io.Serializable;

public class QRCodeInfo implements Serializable {

    public String info;
    public long scan_stamp;
}
