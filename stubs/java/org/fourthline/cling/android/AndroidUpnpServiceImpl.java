// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The UPnP service to bind to. No network discovery runs here, so the registry stays empty, a
 * search finds no renderer, and every action fails (reported on the main thread).
 */
public class AndroidUpnpServiceImpl extends Service {

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static class LocalBinder extends Binder implements AndroidUpnpService, Registry, ControlPoint {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<DefaultRegistryListener> mListeners = new ArrayList<DefaultRegistryListener>();

        @Override
        public Registry getRegistry() {
            return this;
        }

        @Override
        public ControlPoint getControlPoint() {
            return this;
        }

        @Override
        public Collection<Device> getDevices() {
            return Collections.emptyList();
        }

        @Override
        public void addListener(DefaultRegistryListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void removeListener(DefaultRegistryListener listener) {
            mListeners.remove(listener);
        }

        /** Nothing answers, so no device is ever added. */
        @Override
        public void search() {
        }

        @Override
        public void execute(final ActionCallback callback) {
            // Cling runs action callbacks on its own worker threads; here they are posted to the
            // main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both arguments are null here, while Cling passes the action's own
                    // invocation.
                    callback.failure(null, null, "No renderer reachable");
                }
            });
        }
    }
}
