/*
 * Second step of the DMCControl chain. It queries the AVTransport state and posts
 * PREPAER_SUCCESSED on any reply, so DMCControl then sends the media URI, or CONNECTION_FAILED on
 * failure.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.model.TransportInfo;

public class GetTransportInfoCallback extends GetTransportInfo {
    private Handler mHandler;

    public GetTransportInfoCallback(Service service, Handler handler) {
        super(service);
        mHandler = handler;
    }

    @Override
    public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
        // The TransportInfo contents are not checked, so a stopped renderer and a playing renderer
        // proceed in the same way.
        mHandler.sendEmptyMessage(DMCControl.PREPAER_SUCCESSED);
    }

    @Override
    public void failure(ActionInvocation actionInvocation,
            UpnpResponse upnpResponse, String s) {
        mHandler.sendEmptyMessage(DMCControl.CONNECTION_FAILED);
    }
}
