/*
 * First step of the DMCControl chain. It asks the device's ConnectionManager for protocol info and
 * turns the outcome into a handler message. The returned protocol lists are not examined, so any
 * reply counts as connected.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.connectionmanager.callback.GetProtocolInfo;
import org.fourthline.cling.support.model.ProtocolInfos;

public class GetProtocolInfoCallback extends GetProtocolInfo {
    private Handler mHandler;

    /**
     * The constructor is protected, so only this package or subclasses can create the callback.
     * DMCControl is in the same package.
     */
    protected GetProtocolInfoCallback(Service service, ControlPoint controlPoint, Handler handle) {
        super(service, controlPoint);
        mHandler = handle;
    }

    @Override
    public void received(ActionInvocation actionInvocation, ProtocolInfos protocolInfos, ProtocolInfos protocolInfos1) {
        // This message makes DMCControl query the AVTransport state next.
        mHandler.sendEmptyMessage(DMCControl.CONNECTION_SUCESSED);
    }

    @Override
    public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String s) {
        // This message leads to a toast and connectionFailed on the listener.
        mHandler.sendEmptyMessage(DMCControl.CONNECTION_FAILED);
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
    }

}
