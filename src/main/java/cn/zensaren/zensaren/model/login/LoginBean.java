/*
 * Login answer: the session token and the user it belongs to, both read-only.
 */
package cn.zensaren.zensaren.model.login;

public class LoginBean {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }
}
