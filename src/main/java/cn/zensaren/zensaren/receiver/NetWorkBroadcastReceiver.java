/*
 * Keeps one static list of observers and one connectivity receiver shared by all of them.
 * registerObserver adds an observer and, when no receiver exists yet, records the current
 * connected and Wi-Fi state as a baseline before registering. unRegisterObserver drops the
 * receiver once the list is empty. onReceive compares each new state with that baseline and calls
 * every observer only when either flag has changed.
 */
package cn.zensaren.zensaren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the player screens when the network changes. The first registered observer registers one
 * receiver on the application context and the last one to leave unregisters it. Observers hear
 * only real changes, not the sticky state delivered on registration.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    public interface NetWorkChangeObserver {
        void onNetTypeChange(boolean isWifi);
    }

    /**
     * Null and duplicate observers are refused in registerObserver, so each observer is called at
     * most once per change.
     */
    private static final List<NetWorkChangeObserver> sObservers = new ArrayList<>();
    private static NetWorkBroadcastReceiver sReceiver;
    /**
     * Baseline for onReceive, first taken when the receiver is created and then updated on every
     * reported change.
     */
    private static boolean sLastConnected;
    private static boolean sLastWifi;

    public static void registerObserver(NetWorkChangeObserver observer) {
        if (observer == null || sObservers.contains(observer)) {
            return;
        }
        sObservers.add(observer);
        // Without an application context the observer is still listed but no receiver is made; a
        // later registerObserver call creates it once the context is set.
        if (sReceiver == null && PBApplication.sApplicationContext != null) {
            Context context = PBApplication.sApplicationContext;
            // The baseline is read before registering, so the first broadcast is compared with the
            // state at registration time.
            sLastConnected = NetUtils.isNetworkAvailable(context);
            sLastWifi = NetUtils.isInWifiNetWork(context);
            sReceiver = new NetWorkBroadcastReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unRegisterObserver(NetWorkChangeObserver observer) {
        sObservers.remove(observer);
        if (sObservers.isEmpty() && sReceiver != null) {
            try {
                PBApplication.sApplicationContext.unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering threw, so the next registerObserver builds and
            // registers a fresh receiver.
            sReceiver = null;
        }
    }

    /**
     * Runs on the main thread, as registered receivers do.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        boolean connected = NetUtils.isNetworkAvailable(context);
        boolean wifi = NetUtils.isInWifiNetWork(context);
        // Example: moving from Wi-Fi to mobile data keeps connected true but turns wifi false, so
        // observers get onNetTypeChange(false). A repeated broadcast with both flags unchanged is
        // dropped.
        if (connected == sLastConnected && wifi == sLastWifi) {
            return;
        }
        sLastConnected = connected;
        sLastWifi = wifi;
        // Iterates over a copy, so an observer may unregister itself inside its callback without
        // breaking the loop.
        for (NetWorkChangeObserver observer : new ArrayList<>(sObservers)) {
            observer.onNetTypeChange(wifi);
        }
    }
}
