/*
 * Top-level holder for the discover page: a list of DiscoverItemBean sections under data.
 */
package cn.zensaren.zensaren.model.discovery;

import java.util.List;

public class DiscoverBean {
    public List<DiscoverItemBean> data;
}
