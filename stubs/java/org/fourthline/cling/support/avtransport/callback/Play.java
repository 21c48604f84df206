// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * The AVTransport Play action.
 */
public abstract class Play extends ActionCallback {

    public Play(Service service) {
        super(service);
    }
}
