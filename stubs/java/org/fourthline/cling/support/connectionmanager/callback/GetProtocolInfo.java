// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.connectionmanager.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.ProtocolInfos;

/**
 * The ConnectionManager GetProtocolInfo action.
 */
public abstract class GetProtocolInfo extends ActionCallback {

    public GetProtocolInfo(Service service, ControlPoint controlPoint) {
        // controlPoint is dropped; Cling keeps it to run the action.
        super(service);
    }

    public abstract void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos,
                                  ProtocolInfos sourceProtocolInfos);
}
