/*
 * Holds a pop-up's content as strings with getters only. Numbers such as online_time and
 * close_time arrive as text and must be parsed by whoever reads them; an empty or malformed value
 * is left to that caller.
 */
package cn.zensaren.zensaren.model;

/**
 * The pop-up shown on the main screen. All values come as strings: online_time in minutes
 * (e.g. "1.5"), close_time in seconds (e.g. "10"), button_type "1" for a link button.
 */
public class PopUpShareInfoBean {
    private String id;
    private String title;
    private String summary;
    private String logo;
    private String url;
    private String cove;
    private String button;
    private String button_type;
    private String button_url;
    /**
     * A fractional value such as "1.5" fails Integer.parseInt, so it needs a decimal parse; 1.5
     * minutes gives 90 seconds.
     */
    private String online_time;
    private String close_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getCove() {
        return cove;
    }

    public String getButton() {
        return button;
    }

    public String getButton_type() {
        return button_type;
    }

    public String getButton_url() {
        return button_url;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getClose_time() {
        return close_time;
    }
}
