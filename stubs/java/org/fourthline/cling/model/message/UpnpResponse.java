// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.message;

/**
 * A device's answer to an action.
 */
public class UpnpResponse {
}
