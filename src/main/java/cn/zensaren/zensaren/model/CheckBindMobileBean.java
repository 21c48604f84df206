/*
 * Holds the single status field of the answer, read only through getStatus.
 */
package cn.zensaren.zensaren.model;

/**
 * Answer to the bind-phone check; status 1 means a phone number is bound.
 */
public class CheckBindMobileBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
