// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

/**
 * A UPnP device.
 */
public abstract class Device {

    public abstract DeviceDetails getDetails();

    public abstract String getDisplayString();

    public abstract boolean isFullyHydrated();

    /** The device's service of that type, or null. */
    public abstract Service findService(ServiceType type);
}
