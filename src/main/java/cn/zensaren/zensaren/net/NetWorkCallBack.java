/*
 * Two-method callback: onSuccess receives a JSON string, and onFail receives an error message.
 */
package cn.zensaren.zensaren.net;

public interface NetWorkCallBack {
    public void onSuccess(String json);

    public void onFail(String errorMsg);
}
