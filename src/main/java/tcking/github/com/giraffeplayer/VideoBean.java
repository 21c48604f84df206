/*
 * Holds one video's id, cover, Chinese and English captions and two playback addresses, each
 * address paired with an mp4 variant. The two full-video getters return the mp4 variant when it is
 * set and fall back to the plain address otherwise.
 */
package tcking.github.com.giraffeplayer;

import android.text.TextUtils;

public class VideoBean {

    // The mp4 variant is preferred when it is present
    public String getFull_video_other() {
        return TextUtils.isEmpty(full_video_other_mp4)?full_video_other:full_video_other_mp4;
    }

    public void setFull_video_other(String full_video_other) {
        this.full_video_other = full_video_other;
    }

    public String getFull_video() {
        // TextUtils.isEmpty treats null and zero length alike, so either state of full_video_mp4
        // yields full_video.
        return TextUtils.isEmpty(full_video_mp4)?full_video:full_video_mp4;
    }

    /**
     * Writes only the fallback address, which getFull_video returns only while full_video_mp4 is
     * empty.
     */
    public void setFull_video(String full_video) {
        this.full_video = full_video;
    }





    private String full_video_other;


    //video id
    private int video_id;

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    private String video_cover;


    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }


    private String full_video;

    public String getCaption_cn() {
        return caption_cn;
    }

    public void setCaption_cn(String caption_cn) {
        this.caption_cn = caption_cn;
    }

    public String getCaption_en() {
        return caption_en;
    }

    public void setCaption_en(String caption_en) {
        this.caption_en = caption_en;
    }


    private String caption_cn;
    private String caption_en;

    /**
     * Read only by the two full-video getters, where a non-empty value overrides the matching
     * plain address.
     */
    private String full_video_mp4;
    private String full_video_other_mp4;

}
