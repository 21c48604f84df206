/*
 * Callback contract with a single no-argument method, loginRefresh, that implementers supply.
 */
package cn.zensaren.zensaren.model.login;

/**
 * 登录完成后刷新
 */
public interface UserLoginRefresh {
    void loginRefresh();
}
