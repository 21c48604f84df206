// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

/**
 * Outcome of an action run through {@link ControlPoint#execute(ActionCallback)}.
 */
public abstract class ActionCallback {

    /** The action targets the given service of a device. */
    protected ActionCallback(Service service) {
    }

    /**
     * Empty and optional here; in Cling success is abstract.
     */
    public void success(ActionInvocation invocation) {
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
