/*
 * Gives the Robolectric tests one BackendServer per JVM and routes the app's HTTP through it with
 * the http.proxyHost and http.proxyPort system properties. Before each test the store is reset,
 * the proxy is set again, FileProvider's cached roots are cleared and the UPnP service binding is
 * registered. Subclasses call logIn to reach a logged-in state through the real login screen,
 * idleUntil to wait for answers, and offline and online to break and restore the route.
 */
package cn.zensaren.zensaren;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.zensaren.zensaren.server.BackendServer;
import cn.zensaren.zensaren.ui.login.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the backend: starts the backend stand-in in-process once, on a free
 * port, and points the JVM proxy settings at it, so the app's requests to its base hosts reach it.
 * Each test starts from the seeded store; tests read the store through {@link #backend()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    /**
     * Static, so one server serves every test class in the JVM; it is started once and reset for
     * each test.
     */
    private static BackendServer sBackend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (sBackend == null) {
            // The null check stops later test classes from starting a second server.
            sBackend = BackendServer.startOnFreePort();
        }
        // Set before the application starts, since PBApplication.onCreate already sends a request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
    }

    @Before
    public void resetBackend() throws IOException {
        sBackend.reset();
        // Set again for each test because an earlier test's offline() may have left the port
        // pointing at nothing.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
    }

    /**
     * FileProvider keeps the roots it first read for the whole JVM, while each test has storage
     * folders of its own (on a device, a process keeps its folders); so each test reads them anew.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static sCache field by reflection, hence get(null) on the next line.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The platform hands bindService the bound service's binder; Robolectric does not, so the
     * UPnP service that the player screens bind is set up here.
     */
    @Before
    public void bindUpnpService() {
        // Registers the binder of a real service instance, so bindService with this intent gets a
        // connected service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(intent));
    }

    /**
     * The running stand-in, e.g. {@code backend().get("works", 601)} or {@code backend().all("comments")}.
     */
    protected static BackendServer backend() {
        return sBackend;
    }

    /** Points the app's requests at a port where nothing listens, as when the phone is offline. */
    protected static void offline() throws IOException {
        // Takes a free port and closes it straight away, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Points the app's requests at the stand-in again. */
    protected static void online() {
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
    }

    /**
     * Idles the main looper, where Volley delivers answers, until the condition holds or 10 s have
     * passed; returns whether it holds.
     */
    protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock because answers come from other threads and from the
        // server.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // Each round runs the tasks posted to the main looper, then sleeps so the network
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Logs the seed user 13800000001 (uid 1) in through LoginActivity, as a user does, so the app
     * holds the token, the user and the status the login screen saves.
     */
    protected static void logIn() throws Exception {
        logIn("13800000001", "123456");
    }

    /**
     * Logs a seed user in through LoginActivity, e.g. 13800000002 / 654321 (uid 2).
     */
    protected static void logIn(String phone, String password) throws Exception {
        // setup() runs create, start and resume, so the views exist before they are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // Success means the login activity is finishing; a failed login times out after 10 s and
        // throws.
        if (!idleUntil(login::isFinishing)) {
            throw new AssertionError("seed login did not finish");
        }
    }
}
