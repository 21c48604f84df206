/*
 * Combines one channel list record with a list of ListBean content entries.
 */
package cn.zensaren.zensaren.model.search;

import cn.zensaren.zensaren.model.home.ListBean;

import java.util.List;

/*
搜索-带有专辑
 */
public class SearchWithChannelBean {
    public SearchChannelBean channel_list;
    public List<ListBean> contents;
}
