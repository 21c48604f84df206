package cn.zensaren.zensaren;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import cn.zensaren.zensaren.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the backend: starts the backend stand-in in-process once, on a free
 * port, and points the JVM proxy settings at it, so the app's requests to its base hosts reach it.
 * Each test starts from the seeded store; tests read the store through {@link #backend()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    private static BackendServer sBackend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (sBackend == null) {
            sBackend = BackendServer.startOnFreePort();
        }
    }

    @Before
    public void resetBackend() throws IOException {
        sBackend.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
    }

    /**
     * The running stand-in, e.g. {@code backend().get("works", 601)} or {@code backend().all("comments")}.
     */
    protected static BackendServer backend() {
        return sBackend;
    }

    /**
     * Idles the main looper, where Volley delivers answers, until the condition holds or 10 s have
     * passed; returns whether it holds.
     */
    protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }
}
