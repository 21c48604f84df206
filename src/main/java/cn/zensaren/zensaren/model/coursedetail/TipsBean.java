/*
 * Read-only tip data. As a Serializable it is written out whole, with all five string fields. Any
 * field added later must also be Serializable, or writing it fails.
 */
package cn.zensaren.zensaren.model.coursedetail;

import java.io.Serializable;

/**
 * A course tip. Serializable because the tip dialog passes it whole to the video player as the
 * "video" extra.
 */
public class TipsBean implements Serializable {
    private String name;
    private String content;
    private String image;
    private String video;
    private String video_other;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_other() {
        return video_other;
    }
}
