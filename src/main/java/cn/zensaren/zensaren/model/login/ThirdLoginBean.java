/*
 * Read-only answer to a third-party login; response holds the token and user.
 */
package cn.zensaren.zensaren.model.login;

/**
 * Answer to a third-party login; status 100 or 101 means logged in, otherwise message says why.
 */
public class ThirdLoginBean {
    /**
     * An int, so an unset status reads as 0, which is neither 100 nor 101.
     */
    private int status;
    private String message;
    private String from;
    private LoginBean response;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }

    public LoginBean getResponse() {
        return response;
    }
}
