/*
 * Plain holder for configuration values, read and written only through getter and setter pairs,
 * with no checks or conversion.
 */
package cn.zensaren.zensaren.model;

public class ConfigBean {
    /**
     * invite_link and official_sina_account are kept exactly as given and stay null until set.
     */
    private String invite_link;
    private String official_sina_account;
    /**
     * Both update timestamps are kept as raw strings; nothing here parses or compares them, so
     * callers handle the format.
     */
    private String filter_conditions_update_timestamp;
    /**
     * The only numeric field, an int that reads 0 when no value has been set.
     */
    private int app_popup_android;
    private String search_filter_update_timestamp;

    public String getInvite_link() {
        return invite_link;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public String getOfficial_sina_account() {
        return official_sina_account;
    }

    public void setOfficial_sina_account(String official_sina_account) {
        this.official_sina_account = official_sina_account;
    }

    public String getFilter_conditions_update_timestamp() {
        return filter_conditions_update_timestamp;
    }

    public void setFilter_conditions_update_timestamp(String filter_conditions_update_timestamp) {
        this.filter_conditions_update_timestamp = filter_conditions_update_timestamp;
    }

    public int getApp_popup_android() {
        return app_popup_android;
    }

    public void setApp_popup_android(int app_popup_android) {
        this.app_popup_android = app_popup_android;
    }

    public String getSearch_filter_update_timestamp() {
        return search_filter_update_timestamp;
    }

    public void setSearch_filter_update_timestamp(String search_filter_update_timestamp) {
        this.search_filter_update_timestamp = search_filter_update_timestamp;
    }
}
