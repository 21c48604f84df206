/*
 * Pairs the int channel_display_more with the list of channel items.
 */
package cn.zensaren.zensaren.model.search;

import java.util.List;

/*
搜索中的专辑
 */
public class SearchChannelBean {
    public int channel_display_more;

    public List<SearchChannelItemBean> channels;
}
