/*
 * Issues one AVTransport GetPositionInfo query for each tick of DMCControl's 500 ms poll. A reply
 * passes the track duration and elapsed time, as strings from PositionInfo, directly to the
 * listener.
 */
package cn.zensaren.zensaren.model.cling;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;

public class GetPositionInfoCallback extends GetPositionInfo {
    private Handler mHandler;
    private DMCControl.DMCControlListener mListener;
    public GetPositionInfoCallback(Service service, Handler handler,DMCControl.DMCControlListener listener) {
        super(service);
        mHandler = handler;
        mListener = listener;

    }

    @Override
    public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
    	
    	// With a null listener the reply is simply dropped.
    	if(mListener != null)
    	{
    		mListener.getPosition(positionInfo.getTrackDuration(), positionInfo.getRelTime());
    	}
    }

    /**
     * A failed query is ignored. The next poll tick 500 ms later asks again.
     */
    @Override

    public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String s) {

    }
}
