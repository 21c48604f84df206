// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.types;

/**
 * Service type of the UPnP Device Architecture namespace.
 */
public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        // Cling adds namespace and version.
        super(type);
    }
}
