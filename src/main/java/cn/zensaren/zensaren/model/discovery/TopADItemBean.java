/*
 * Reuses DiscoverItemBean.ItemInfo as the entry type for its result list.
 */
package cn.zensaren.zensaren.model.discovery;

import java.util.ArrayList;

/**
 *
 * 发现界面头部广告，播放人说，精选课程，论坛返回数据
 *
 */
public class TopADItemBean {
    public ArrayList<DiscoverItemBean.ItemInfo> result;
}
