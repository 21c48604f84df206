/*
 * Combines the feed answer with two lists added afterwards. All three have setters, so a screen
 * can merge separately loaded banners and operation slots into one object before showing it.
 */
package cn.zensaren.zensaren.model.home;

import java.util.List;

/**
 * The feed. result comes from the server; bannerList and operationList are filled in by the
 * screen from its own requests and may be null.
 */
public class HomeResultBean {
    private List<ListBean> result;
    private List<BannerBean> bannerList;
    private List<BannerBean> operationList;

    public List<ListBean> getResult() {
        return result;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show here.
     */
    public void setResult(List<ListBean> result) {
        this.result = result;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerBean> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<BannerBean> operationList) {
        this.operationList = operationList;
    }
}
