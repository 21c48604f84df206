/*
 * One channel entry: a cover string, two title strings, a video count and a list of album records.
 */
package cn.zensaren.zensaren.model.search;

import java.util.List;

public class SearchChannelItemBean {
    public String album_cover;
    public String album_title_en;
    public String album_title_cn;
    public int channel_video_count;
    public List<SearchCategoryAlbumBean> album;
}
