/*
 * Wraps a list of ListBean video entries in one public result field.
 */
package cn.zensaren.zensaren.model.discovery;

import cn.zensaren.zensaren.model.home.ListBean;

import java.util.List;

/**
 *
 * 发现界面，精彩视频列表
 *
 */
public class DiscoveryVideoBean {

    public List<ListBean> result;
}
