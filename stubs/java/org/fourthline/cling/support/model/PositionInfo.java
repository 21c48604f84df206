// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.model;

/**
 * Where a renderer is in its track; times as "hh:mm:ss".
 */
public class PositionInfo {

    private final String mTrackDuration;
    private final String mRelTime;

    public PositionInfo(String trackDuration, String relTime) {
        mTrackDuration = trackDuration;
        mRelTime = relTime;
    }

    public String getTrackDuration() {
        return mTrackDuration;
    }

    public String getRelTime() {
        return mRelTime;
    }
}
