/*
 * Serves as a base for player screens that find UPnP renderers through the Cling Android service
 * and list them for the user. Binding the service replays the devices already in its registry into
 * BrowseRegistryListener and then keeps the listener registered for later changes. Each change is
 * applied on the UI thread to mDeviceList and to the process-wide PBApplication.mDeviceList, then
 * rebuilt into the mItem rows that MyAdapter draws. Each row's connect status decides its icon and
 * spinner. The class also holds time-string helpers, a play counter and the dialog that prompts
 * the user to buy.
 */
package cn.zensaren.zensaren.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.cling.DMCControl;
import cn.zensaren.zensaren.model.cling.DeviceDisplay;
import cn.zensaren.zensaren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class PlayerBaseActivity extends BaseActivity {

    /**
     * Caches a row's views in the convertView tag so a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        ImageView mImgView;
        TextView mTxtView;
        int position;
    }

    /**
     * Connect states for a device row. New rows start in COMMON.
     */
    public static final int COMMON = 0;
    public static final int CONNECT_FAILED = 1;
    public static final int CONNECTED = 2;
    public static final int CONNECTING = 3;

    /**
     * One list row. mNoDevice supplies the text shown when there are no devices.
     */
    class DeviceDisplayItem {

        public DeviceDisplay mDisplay;
        public String mNoDevice;
        public int mConnectStatus = COMMON;

        public int getConnectStatus() {
            return mConnectStatus;
        }

        public void setConnectStatus(int connectStatus) {
            this.mConnectStatus = connectStatus;
        }
    }

    protected final int TIPS_MIN_COUNT = 2;
    protected final int TIPS_MAX_COUNT = 9;

    protected RotateAnimation mAnimation;
    protected RotateAnimation mConnectingAnimation;

    protected AndroidUpnpService mService;
    protected DMCControl mDMCControl;

    protected ListView mListView;
    protected List<DeviceDisplay> mDeviceList = new ArrayList<DeviceDisplay>();
    /**
     * Rebuilt from a device list by setDeviceRows, so row i normally matches device i.
     */
    protected List<DeviceDisplayItem> mItem = new ArrayList<DeviceDisplayItem>();

    protected DeviceDisplay mDisplay;
    /**
     * Set to the first device the first time any device shows up. Later discoveries do not replace
     * it while it is non-null.
     */
    protected DeviceDisplay mLastestDisplay;

    protected MyAdapter mAdapter = new MyAdapter();

    protected class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(PlayerBaseActivity.this).inflate(R.layout.device_list_item, null);
                holder = new ViewHolder();
                holder.mImgView = (ImageView) convertView.findViewById(R.id.img_selected);
                holder.mTxtView = (TextView) convertView.findViewById(R.id.txt_device_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Maps status to the icon: FAILED and COMMON hide it, CONNECTING shows a spinning
            // icon, and CONNECTED shows a fixed icon.
            int status = mItem.get(position).getConnectStatus();
            if (status == CONNECT_FAILED) {
                holder.mImgView.setVisibility(View.INVISIBLE);
                holder.mImgView.clearAnimation();
            } else if (status == CONNECTING) {
                holder.mImgView.setVisibility(View.VISIBLE);
                // All CONNECTING rows share the one endlessly repeating animation made in
                // onCreate.
                holder.mImgView.setAnimation(mConnectingAnimation);
                mConnectingAnimation.start();
                holder.mImgView.setImageResource(R.drawable.item_device_connecting);
            } else if (status == CONNECTED) {
                holder.mImgView.clearAnimation();
                holder.mImgView.setVisibility(View.VISIBLE);
                holder.mImgView.setImageResource(R.drawable.item_device_connected);
            } else {//COMMON
                holder.mImgView.clearAnimation();
                holder.mImgView.setVisibility(View.INVISIBLE);
            }

            // mItem can be seeded from the shared application list before mDeviceList catches up,
            // so the name is set only when that index exists.
            if (mDeviceList.size() > position) {
                holder.mTxtView.setText(mDeviceList.get(position).toString());
            }

            // With no devices, row 0 shows mItem.get(0).mNoDevice; this is reached only if mItem
            // still has a row.
            if (mDeviceList.size() <= 0) {
                holder.mTxtView.setText(mItem.get(0).mNoDevice);
            }
            holder.position = position;
            return convertView;
        }

    }

    protected class BrowseRegistryListener extends DefaultRegistryListener {

        /**
         * A device is listed as soon as its discovery starts. If discovery then fails, it is
         * removed again below.
         */
        @Override
        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
            deviceAdded(device);
        }

        @Override
        public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
            // Registry callbacks arrive off the UI thread, so the toast is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(
                            PlayerBaseActivity.this,
                            "Discovery failed of '" + device.getDisplayString() + "': "
                                    + (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors"),
                            Toast.LENGTH_LONG).show();
                }
            });
            deviceRemoved(device);
        }

        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            deviceAdded(device);
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            deviceRemoved(device);

        }

        @Override
        public void localDeviceAdded(Registry registry, LocalDevice device) {
            deviceAdded(device);

        }

        @Override
        public void localDeviceRemoved(Registry registry, LocalDevice device) {
            deviceRemoved(device);

        }

        public void deviceAdded(final Device device) {
            // Every list change runs on the UI thread, so the lists and the adapter are touched
            // from one thread only.
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceDisplay d = new DeviceDisplay(device);
                    int position = -1;
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        if (d.equals(mDeviceList.get(i))) {
                            position = i;
                            break;
                        }
                    }

                    // Replaces an equal entry while keeping its place. For [A,B,C], re-adding A
                    // (index 0 < 2) removes it and inserts it at 0, and re-adding C (index 2 ==
                    // size-1) removes it and appends it. A device not found (-1) is appended; on
                    // an empty list, -1 equals size-1, so the remove does nothing and the device
                    // is added.
                    if (position >= 0 && position < mDeviceList.size() - 1) {
                        mDeviceList.remove(d);
                        mDeviceList.add(position, d);
                    } else if (position == mDeviceList.size() - 1) {
                        mDeviceList.remove(d);
                        mDeviceList.add(d);
                    } else {
                        mDeviceList.add(d);

                    }

                    if (mDeviceList.size() > 0 && mLastestDisplay == null) {
                        mDisplay = mDeviceList.get(0);
                        mLastestDisplay = mDisplay;
                    }

                    position = -1;
                    // In the shared list, the last matching index wins, and an existing entry is
                    // moved to the end rather than kept in place.
                    for (int i = 0; i < PBApplication.mDeviceList.size(); i++) {
                        if (d.equals(PBApplication.mDeviceList.get(i))) {
                            position = i;
                        }
                    }

                    if (position < 0) {
                        PBApplication.mDeviceList.add(d);
                    } else {
                        PBApplication.mDeviceList.remove(position);
                        PBApplication.mDeviceList.add(d);
                    }

                    // Rebuilding the rows sets every row's connect status back to COMMON.
                    setDeviceRows(mDeviceList);

                    searching(false);
                    mAdapter.notifyDataSetChanged();

                }
            });
        }

        public void deviceRemoved(final Device device) {
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceDisplay d = new DeviceDisplay(device);
                    // Removal relies on DeviceDisplay equality, since it removes a new wrapper
                    // around the same device.
                    mDeviceList.remove(d);
                    PBApplication.mDeviceList.remove(d);

                    setDeviceRows(mDeviceList);
                    mAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Replaces the list rows with one row per device, each in the COMMON connect status.
     */
    private void setDeviceRows(List<DeviceDisplay> devices) {
        mItem.clear();
        for (int i = 0; i < devices.size(); i++) {
            DeviceDisplayItem item = new DeviceDisplayItem();
            item.mDisplay = devices.get(i);
            mItem.add(item);
        }
    }

    protected BrowseRegistryListener mListener = new BrowseRegistryListener();
    protected ServiceConnection mServiceConnection = new ServiceConnection() {

        // Order on bind: the rows are seeded from the shared list, then each device the registry
        // already holds goes through deviceAdded, then the listener is added for later changes,
        // and finally a network search is sent.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = (AndroidUpnpService) service;

            if (PBApplication.mDeviceList.size() > 0) {
                setDeviceRows(PBApplication.mDeviceList);
            }

            for (Device dev : mService.getRegistry().getDevices()) {
                mListener.deviceAdded(dev);
            }
            mService.getRegistry().addListener(mListener);

            mService.getControlPoint().search();
        }

        // mService becomes null here, and refreshDeviceSearch needs it to be non-null.
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };


    /**
     * Must be called only while the service is connected; mService is null before
     * onServiceConnected and after a disconnect.
     */
    protected void refreshDeviceSearch() {
        mService.getControlPoint().search();
    }

    /**
     * Hook for subclasses, empty here. It is called with false when a device is added and when the
     * search animation ends.
     */
    protected void searching(boolean isSearching) {

    }

    protected int mADLoginReqId = 1;

    protected String mADLink;
    protected boolean mIsNeedLogin = false;
    protected boolean mIsYouZan = false;

    protected String[] mNames = new String[]{"from", "type", "category", "vid", "IP name", "video name"};

    protected String[] mPlayNames = new String[]{"type", "category", "vid", "IP name", "video name"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra("detail_from", Constants.OTHERS);
        }

        // Search spinner: four full turns over 5 s, then searching(false).
        mAnimation = new RotateAnimation(0f, 1440f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(5000);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searching(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Connecting spinner: one turn per second, restarting without end. It is shared by every
        // CONNECTING row.
        mConnectingAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mConnectingAnimation.setDuration(1000);
        mConnectingAnimation.setRepeatCount(Animation.INFINITE);
        mConnectingAnimation.setRepeatMode(Animation.RESTART);

        // Starts with the devices already found earlier in this process.
        mDeviceList.addAll(PBApplication.mDeviceList);

        DeviceDisplayItem item = new DeviceDisplayItem();
        item.mNoDevice = getResources().getString(R.string.has_no_device);
        // Bound through the application context, so the unbind in onDestroy uses the same context.
        getApplicationContext().bindService(
                new Intent(this, AndroidUpnpServiceImpl.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only if the service connection was made.
        if (mService != null) {
            mService.getRegistry().removeListener(mListener);
        }
        // This will stop the UPnP service if nobody else is bound to it
        getApplicationContext().unbindService(mServiceConnection);

    }

    /**
     * Formats seconds as HH:MM:SS, or as "00:00" for zero or less. The long is cut to int first.
     * For 75: minute 1, second 15, giving "00:01:15". For 3725: minute 62, so hour 1, minute 2,
     * second 5, giving "01:02:05". Hours above 99 give "99:59:59".
     */
    public String secToTime(long time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        int times = new Long(time).intValue();
        if (times <= 0) {
            return "00:00";
        } else {
            minute = times / 60;
            if (minute < 60) {
                second = times % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }

                minute = minute % 60;
                second = times - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }

        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits. Negative values and values of 10 or more are returned unchanged.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Inverse of secToTime: "01:02:05" gives 3600+120+5 = 3725. If a colon appears after the first
     * character, the input must have exactly three numeric parts. No colon, or a colon at index 0,
     * gives 0.
     */
    public int getRealTime(String time) {
        int index = time.indexOf(":");
        int realTime = 0;
        if (index > 0) {
            String[] times = time.split(":");
            int hour = Integer.parseInt(times[0]);
            int minute = Integer.parseInt(times[1]);
            int second = Integer.parseInt(times[2]);

            realTime = hour * 3600 + minute * 60 + second;
        } else {
            realTime = 0;
        }

        return realTime;
    }

    /**
     * Counts a video that the player starts, for the buy prompt at {@link #TIPS_MIN_COUNT} and
     * {@link #TIPS_MAX_COUNT}; -1, set once the user has gone to buy, stays.
     */
    protected void countPlay() {
        // -1 marks that the user has gone to buy, and it is never raised again.
        int count = UserUtils.getCount(this);
        if (count != -1) {
            UserUtils.setCount(this, count + 1);
        }
    }

    /**
     * The dialog is shown before its content is set. A failure in show is printed, and setup of
     * the views continues anyway.
     */
    protected void showCommendDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_commend);
        Window mWindow = dialog.getWindow();
        // 设置遮罩层的不透明程度
        mWindow.getAttributes().dimAmount = 0.77f;
        // 设置FLAGS参数
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView textView = (TextView) dialog.findViewById(R.id.tips_txt_buy);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only a logged-in user is taken to the store page. That user's count is also set
                // to -1, which stops countPlay. For a user who is not logged in, the tap does
                // nothing and the dialog stays open.
                if (UserUtils.isUserLogin(PlayerBaseActivity.this)) {
                    Intent intent = new Intent(PlayerBaseActivity.this, YouZanWebActivity.class);
                    intent.putExtra("url", "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS");
                    startActivity(intent);
                    UserUtils.setCount(PlayerBaseActivity.this, -1);
                }
            }
        });

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only if the dialog is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
