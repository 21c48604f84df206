// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * The RenderingControl SetMute action.
 */
public abstract class SetMute extends ActionCallback {

    public SetMute(Service service, boolean mute) {
        // Cling sends mute; here it is dropped.
        super(service);
    }
}
