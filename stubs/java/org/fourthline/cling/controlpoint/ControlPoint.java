// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.controlpoint;

/**
 * Searches for devices and runs actions on them.
 */
public interface ControlPoint {
    void search();

    /**
     * Cling returns a Future.
     */
    void execute(ActionCallback callback);
}
