// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * The RenderingControl GetVolume action.
 */
public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        super(service);
    }

    /**
     * Cling's success calls this; nothing here does.
     */
    public abstract void received(ActionInvocation invocation, int currentVolume);
}
