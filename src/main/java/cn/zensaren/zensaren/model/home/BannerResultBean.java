/*
 * Wraps the list under result; getResult gives null when it was never filled.
 */
package cn.zensaren.zensaren.model.home;

import java.util.List;

/**
 * Banners, operation slots or subjects: a list of BannerBean under result.
 */
public class BannerResultBean {
    private List<BannerBean> result;

    public List<BannerBean> getResult() {
        return result;
    }
}
