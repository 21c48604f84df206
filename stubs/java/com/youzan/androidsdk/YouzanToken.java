// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk;

/**
 * A shop sign-in token with its cookie.
 */
public class YouzanToken {

    private String mAccessToken;
    private String mCookieKey;
    private String mCookieValue;

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setCookieKey(String cookieKey) {
        mCookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        mCookieValue = cookieValue;
    }
}
