/*
 * Request body filled through setters before sending; only action can be read back, through
 * getAction.
 */
package cn.zensaren.zensaren.model;

/**
 * Request body of a subscribe call; action is "request" or "cancel".
 */
public class SubscriptionInfo {
    private String type;
    private int uid;
    private String action;

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
