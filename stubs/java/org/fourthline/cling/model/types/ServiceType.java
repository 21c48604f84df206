// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.types;

/**
 * Type of a UPnP service, e.g. "AVTransport".
 */
public class ServiceType {

    private final String mType;

    public ServiceType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Cling gives the full service URN.
        return mType;
    }
}
