/*
 * Sends an AVTransport Seek to a relative time string. DMCControl issues it after Play succeeds,
 * using the position saved through setPosition.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Seek;

public class SeekCallback extends Seek {
    private Handler mHandler;
    public SeekCallback(Service service, String RelativeTimeTarget,
                        Handler handler) {
        super(service, RelativeTimeTarget);
        mHandler = handler;
    }
    @Override
    public void failure(ActionInvocation actionInvocation,
                        UpnpResponse upnpResponse, String s) {
        // DMCControl's handleMessage has no case for SEEK_FAILED, so the message reaches its
        // default branch.
        mHandler.sendEmptyMessage(DMCControl.SEEK_FAILED);
    }
    @Override
    public void success(ActionInvocation invocation) {
        // A successful seek posts nothing, and playback continues from the new point.
        super.success(invocation);
    }
}
