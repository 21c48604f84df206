/*
 * Sends the AVTransport Play action for DMCControl. Success posts PLAYING, which triggers the
 * listener's play callbacks and the seek. Failure is reported as CONNECTION_FAILED.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Play;

public class PlayerCallback extends Play {
    private Handler mHandler;

    public PlayerCallback(Service service, Handler handler) {
        super(service);
        mHandler = handler;
    }

    @Override
    public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String s) {
        mHandler.sendEmptyMessage(DMCControl.CONNECTION_FAILED);
    }

    @Override
    public void success(ActionInvocation invocation) {
        // The base class handles the response first, and only then is PLAYING posted.
        super.success(invocation);
        mHandler.sendEmptyMessage(DMCControl.PLAYING);
    }
}
