// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.Collection;

/**
 * The devices found so far, and who to tell about changes.
 */
public interface Registry {
    Collection<Device> getDevices();

    void addListener(DefaultRegistryListener listener);

    void removeListener(DefaultRegistryListener listener);
}
