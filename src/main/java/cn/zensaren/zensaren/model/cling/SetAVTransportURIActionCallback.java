/*
 * Third step of the DMCControl chain. It hands the media URI to the renderer's AVTransport.
 * Success leads, after a two-second wait, to PLAY_SUCCESSED, which starts the position poll and
 * sends Play. Failure posts CONNECTION_FAILED.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

public class SetAVTransportURIActionCallback extends SetAVTransportURI {
    private Handler mHandler;
    private DMCControl.DMCControlListener mListener;
    public SetAVTransportURIActionCallback(Service service, String uri,
                                           Handler handler, DMCControl.DMCControlListener listener) {
        super(service, uri);
        mHandler = handler;
        mListener = listener;
    }
    @Override
    public void failure(ActionInvocation actionInvocation,
                        UpnpResponse upnpResponse, String s) {
        mHandler.sendEmptyMessage(DMCControl.CONNECTION_FAILED);
    }
    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        try { 
        	// The wait blocks the thread running this callback for 2 s. If that thread is
        	// interrupted, the catch swallows the interruption, PLAY_SUCCESSED is never sent and
        	// playback does not start.
        	Thread.sleep(2*1000);
        	mHandler.sendEmptyMessage(DMCControl.PLAY_SUCCESSED);
        } catch (Exception e) { 
        	
        }
    }
}
