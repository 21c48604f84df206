// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * The AVTransport Seek action, to relTime ("hh:mm:ss").
 */
public abstract class Seek extends ActionCallback {

    public Seek(Service service, String relTime) {
        // Cling sends relTime; here it is dropped.
        super(service);
    }
}
