/*
 * Wraps a single list of channel items in result.
 */
package cn.zensaren.zensaren.model.search;

import java.util.List;

public class SearchMoreChannelBean {
    public   List<SearchChannelItemBean> result;
}
