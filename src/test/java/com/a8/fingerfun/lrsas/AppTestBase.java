/*
 * Shared base for the Robolectric suites. Before each test it starts the stub account server and
 * resets the app's process-wide singletons, the database and the login flag, so no state carries
 * over between tests. Its helpers open activities, and poll the main looper until a condition or a
 * toast appears. This lets work answered on worker threads post its results back before the test
 * checks them.
 */
package com.a8.fingerfun.lrsas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.a8.fingerfun.lrsas.db.DatabaseUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import accountserver.AccountServer;

/** Starts the stub account server and resets the app's process-wide singletons. */
public abstract class AppTestBase {

    /**
     * This field is static so that subclasses' static helpers can read the codes the server
     * recorded.
     */
    protected static AccountServer server;
    protected Application app;

    @Before
    public void resetApp() throws Exception {
        // A new server is started for every test on the proxy port the app's requests go through.
        server = AccountServer.startOnProxyPort();
        app = RuntimeEnvironment.getApplication();
        // The singletons outlive a single test inside the process. Destroying them makes each test
        // build fresh instances against the new server.
        LoginController.getInstance(app).destroy();
        ShareController.getInstance().destroy();
        DatabaseUtil.destory();
        LoginController.isLogined = false;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: requests answer on a worker thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms give the roughly five seconds named in the failure message.
        // Each round first runs whatever worker threads have posted to the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 5 s");
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared. An older matching toast does not satisfy the
                // wait once a newer one has been shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected String string(String name) {
        return com.a8.fingerfun.lrsas.util.Util.getString(app, name);
    }
}
