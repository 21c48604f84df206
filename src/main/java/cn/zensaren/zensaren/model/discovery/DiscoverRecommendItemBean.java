/*
 * Holds banner entries in result, typed as ArrayList rather than List.
 */
package cn.zensaren.zensaren.model.discovery;

import cn.zensaren.zensaren.model.home.BannerBean;

import java.util.ArrayList;

/**
 *
 * 发现界面头部轮播图动回复关闭后使用
 *
 */
public class DiscoverRecommendItemBean {

    public ArrayList<BannerBean> result;
}
