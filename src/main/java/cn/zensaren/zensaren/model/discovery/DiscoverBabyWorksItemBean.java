/*
 * Pairs a work id with its WorkImage; both fields are public and set directly.
 */
package cn.zensaren.zensaren.model.discovery;

import cn.zensaren.zensaren.model.work.WorkImage;

/**
 * 宝贝作品信息
 */
public class DiscoverBabyWorksItemBean {

    public WorkImage work_image;
    public int work_id;
}
