// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * What the bound {@link AndroidUpnpServiceImpl} hands to its clients.
 */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
