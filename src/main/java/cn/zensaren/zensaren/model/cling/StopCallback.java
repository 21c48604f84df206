package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

/**
 * Sends the AVTransport Stop action for DMCControl.stop. The outcome becomes STOP_SUCCESS or
 * STOP_FAILED, which DMCControl turns into dlnaStop(true) or dlnaStop(false).
 */
public class StopCallback extends Stop {
    private Handler mHandler;
    public StopCallback(Service service, Handler handler) {
        super(service);
        mHandler = handler;
    }
    @Override
    public void failure(ActionInvocation actionInvocation,
                        UpnpResponse upnpResponse, String s) {
        mHandler.sendEmptyMessage(DMCControl.STOP_FAILED);
    }
    @Override
    public void success(ActionInvocation invocation) {
        // Polling has already been flagged off in stop, so this step only reports the result.
        super.success(invocation);
        mHandler.sendEmptyMessage(DMCControl.STOP_SUCCESS);
    }
}
