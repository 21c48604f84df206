/*
 * Casts a video to a UPnP renderer as a chain of asynchronous steps joined by one Handler.
 * getProtocolInfos starts it, and each cling callback reports back with a message that makes
 * handleMessage run the next step: ConnectionManager protocol query, AVTransport state query, set
 * URI, Play, then a seek to the saved position. Once the URI is accepted, a 500 ms position poll
 * runs until stop sets mIsStop. Results reach the caller only through DMCControlListener. In most
 * steps a missing service ends the chain with a toast and connectionFailed.
 */
package cn.zensaren.zensaren.model.cling;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.zensaren.zensaren.R;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.connectionmanager.callback.GetProtocolInfo;

public class DMCControl 
{
	private Activity mActivity;

	private DeviceDisplay mDisplay;

	private AndroidUpnpService mService;

	private String mUri;
	
	/**
	 * Relative time target for the seek that follows a successful Play. It must be set through
	 * setPosition before the chain reaches PLAYING, otherwise the seek receives null.
	 */
	private String mPosition; 
	
	private DMCControlListener mControlListener;
	
	/**
	 * True while a GET_POSITION poll is scheduled. Only a poll tick that finds mIsStop set clears
	 * it.
	 */
	private boolean mGetPosition = false;
	
	/**
	 * Set by stop and cleared by setAvURL. The poll checks it on every tick, so polling ends
	 * within about 500 ms of stop.
	 */
	private boolean mIsStop = false;
	/** 服务不存在 */
	private static final int SERVICE_IS_NULL = 0;

	/** 设备连接成功 */
	public static final int CONNECTION_SUCESSED = 1;

	/** 设备连接失败 */
	public static final int CONNECTION_FAILED = 2;

	/** 准备就绪，可以播放 */
	public static final int PREPAER_SUCCESSED = 3;

	/** 投屏失败 */
	public static final int PLAY_FAILED = 4;

	/** 投屏成功 */
	public static final int PLAY_SUCCESSED = 5;

	/** 获取媒体信息进度 */
	public static final int GET_POSITION = 6;

	/** 进度条拖动失败 */
	public static final int SEEK_FAILED = 7;

	/**
	 * PLAYING comes from PlayerCallback, and STOP_SUCCESS and STOP_FAILED come from StopCallback.
	 */
	public static final int PLAYING = 8;
	
	public static final int STOP_SUCCESS = 9;
	
	public static final int STOP_FAILED = 10;
	
	/**
	 * Built without a Looper, so it runs on the thread that constructs DMCControl. That thread
	 * must have a Looper, and the toasts and most listener calls run on it. Callbacks post
	 * messages here instead of driving the next step themselves.
	 */
	private Handler mHandle = new Handler()
	{

		@Override
		public void handleMessage(Message message) 
		{
			switch (message.what) {
			case SERVICE_IS_NULL:
				// 从service查找设备服务为空，操作失败
				Toast.makeText(mActivity, R.string.connection_failed,
						Toast.LENGTH_LONG).show();
				mControlListener.connectionFailed();
				break;
				
			// The normal order is CONNECTION_SUCESSED, then getTransportInfo, then
			// PREPAER_SUCCESSED, then setAvURL, then PLAY_SUCCESSED, then play, then PLAYING.
			case CONNECTION_SUCESSED:
				// 获取该设备的传送文件信息(格式化类型等)，判断设备是否可以接受该类型的媒体内容
				getTransportInfo();
				break;
				
			case PREPAER_SUCCESSED:
				// 传送Url信息
				setAvURL();
				break;
				
			case CONNECTION_FAILED:
				// 服务连接失败
				Toast.makeText(mActivity, R.string.connection_failed,
										Toast.LENGTH_LONG).show();
				mControlListener.connectionFailed();
				break;
				
			case PLAY_SUCCESSED:
				// mGetPosition stops a replay from starting a second polling loop. Once started,
				// GET_POSITION reposts itself every 500 ms until stop() is called.
				if(!mGetPosition) {
					mHandle.sendEmptyMessageDelayed(GET_POSITION, 500);
					mGetPosition = true;
				}
				play();
				break;
				
			case GET_POSITION:
				if (mIsStop) {
					mGetPosition = false;
					break;
				}
				getPositionInfo();
				mHandle.sendEmptyMessageDelayed(GET_POSITION, 500);
				break;
				
			// The device name passed to dlnaPlay comes from DeviceDisplay.toString. The seek then
			// moves the renderer to the value last given to setPosition.
			case PLAYING:
				mControlListener.setPositionAfterSetUrl();
				mControlListener.dlnaPlay(mDisplay.toString());
				seekBarPosition(mPosition);
				break;
				
			case STOP_SUCCESS:
				mControlListener.dlnaStop(true);
				break;
				
			case STOP_FAILED:
				mControlListener.dlnaStop(false);
				break;
				
			default:
				break;
			}
			super.handleMessage(message);
		}

	};

	/**
	 * 
	 * @param activity 上下文
	 * @param controlListener 投屏状态回调
	 * @param device 要投屏到的设备
	 * @param upnpService 与服务连接状态
	 * @param uri 要投屏的Url
	 */
	public DMCControl( Activity activity, DMCControlListener controlListener,
			DeviceDisplay device, AndroidUpnpService upnpService, String uri) 
	{
		// Only stores references and sends nothing to the device. The caller starts the chain with
		// getProtocolInfos.
		mActivity = activity;
		mDisplay = device;
		mService = upnpService;
		mUri = uri;
		mControlListener = controlListener;
	}
	
	
	/**
	 * A new URI takes effect at the next setAvURL, for example through rePlayControl.
	 */
	public void setUri(String uri)
	{
		mUri = uri;
	}
	public void setPosition(String position) {
		mPosition = position;
	}
	/**
	 * 获取设备信息
	 */
	public void getProtocolInfos() 
	{
		try {
			// Any exception here, such as from a null device, is printed and swallowed. In that
			// case the chain stops and the listener hears nothing.
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("ConnectionManager"));

			if (null != service) {

				// Its reply posts CONNECTION_SUCESSED and its failure posts CONNECTION_FAILED,
				// which gives the chain its first branch.
				GetProtocolInfo getProtocolInfoCallBack = new GetProtocolInfoCallback(
						service, mService.getControlPoint(), mHandle);

				mService.getControlPoint().execute(getProtocolInfoCallBack);

			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断设备是否可以接受该类型的媒体内容
	 */
	public void getTransportInfo() 
	{
		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) {
				// Any reply moves the chain on, because the callback does not inspect the reported
				// transport state.
				ActionCallback getTransportInfoCallBack = new GetTransportInfoCallback(
						service, mHandle);
				mService.getControlPoint().execute(getTransportInfoCallBack);
			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 就绪传送Url信息
	 */
	public void setAvURL() 
	{
		// Clearing the stop flag before sending the URI lets the next PLAY_SUCCESSED either start
		// the position poll or keep a still-scheduled one going.
		mIsStop = false;
		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) {
				// On success the callback waits 2 s and then posts PLAY_SUCCESSED. On failure it
				// posts CONNECTION_FAILED.
				ActionCallback setAVTransportURIAction = new SetAVTransportURIActionCallback(
						service, mUri, mHandle, mControlListener);
				mService.getControlPoint().execute(setAVTransportURIAction);

			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取投屏当前视频播放进度和总时长
	 */
	public void getPositionInfo()
	{
		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) {
				// This callback passes duration and elapsed time straight to the listener, not
				// through mHandle, so getPosition may run off the handler's thread.
				ActionCallback getProgressCallBack = new GetPositionInfoCallback(
						service, mHandle, mControlListener);
				mService.getControlPoint().execute(getProgressCallBack);
			
			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放
	 */
	public void play() 
	{

		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) {
				// Success posts PLAYING. Failure is reported as CONNECTION_FAILED, the same as a
				// lost connection.
				ActionCallback playCallBack = new PlayerCallback(service,
						mHandle);
				mService.getControlPoint().execute(playCallBack);
			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拖动设置进度
	 * 
	 * @param progress
	 */
	public void seekBarPosition(String progress) 
	{
		try {
			Device device = mDisplay.getDevice();
			Service service = device.findService(new UDAServiceType(
					"AVTransport"));
			// Unlike most steps, a missing service here only logs, so the listener is not told.
			if (service != null) {
				ActionCallback seek_action = new SeekCallback(service, progress,
						mHandle);

				mService.getControlPoint().execute(seek_action);

			} else {
				Log.e("null", "null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * After 2 s on a new thread, re-enters the chain at the set-URI step with the current mUri.
	 * The protocol and transport queries are skipped.
	 */
	public void rePlayControl()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					setAvURL();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 暂停当前投屏的视频
	 */
	public void pause()
	{
		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) 
			{
				// The pause result goes to the listener directly from the callback. A failed pause
				// produces no callback.
				mService.getControlPoint().execute(
						new Pause(service) 
						{

							@Override
							public void success(ActionInvocation invocation) 
							{
								super.success(invocation);
								mControlListener.dlnaPause();
							}

							@Override
							public void failure(ActionInvocation invocation,
									UpnpResponse operation, String defaultMsg) 
							{
							}
						});
			} else {
				mHandle.sendEmptyMessage(SERVICE_IS_NULL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止当前投屏的视频
	 */
	public void stop() 
	{
		// The flag is set before the Stop request, so polling ends whether or not Stop succeeds.
		mIsStop = true;
		try {
			Service service = mDisplay.getDevice().findService(
					new UDAServiceType("AVTransport"));

			if (null != service) {
				ActionCallback stopAction = new StopCallback(service, mHandle);
				mService.getControlPoint().execute(stopAction);
			} else {
				Log.e("null", "null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Most of these methods are called from handleMessage on the handler's thread. getPosition and
	 * dlnaPause come straight from cling callbacks.
	 */
	public interface DMCControlListener
	{
		/**
		 * 设备状态为已连接，开始执行操作
		 */
		void setPositionAfterSetUrl();
		
		/**
		 * 投屏成功，开始播放
		 * @param deviceName
		 */
		void dlnaPlay(String deviceName);
		
		/**
		 * 实时返回AVTransport的进度和总动长
		 * @param duration
		 * @param relTime
		 */
		void getPosition(String duration, String relTime);
		
		/**
		 * 投屏失败
		 */
		void connectionFailed();
		
		/**
		 * 视频停止播放
		 * @param result 结果，true成功，false失败
		 */
		void dlnaStop(boolean result);
		
		/**
		 * 视频暂停播放
		 */
		void dlnaPause();
		
		/**
		 * 设置渲染端的音量
		 */
		void setVolume(int volume);
		
		/**
		 * 判断渲染端是否已经静音
		 * @param currentMute
		 */
		void setMute(boolean currentMute);
		
		/**
		 * 读取渲染器WAV对象的音量
		 * @param currentVolume
		 */
		void getVolume(int currentVolume );
	}
}
