package com.renrato.gosell;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.renrato.gosell.stub.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** Shared test set-up: the backend stand-in (started once, fresh data per test) and Firebase for this test's app. */
public final class TestSupport {
    /** The stand-in's port: a free one the build reserves (gosell.port), as in gosell.baseUrl. */
    public static final int PORT = Integer.getInteger("gosell.port", 18080);

    private TestSupport() {
    }

    /** Call from @Before. */
    public static BackendServer setUp() {
        BackendServer server = BackendServer.start(PORT);
        server.reset();
        // Answers that reach the main thread after their test has ended (its app gone) are dropped, not run in the next test.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Handler main = new Handler(Looper.getMainLooper());
        Scheduler scheduler = Schedulers.from(task -> main.post(() -> {
            if (RuntimeEnvironment.getApplication() == app) task.run();
        }));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> scheduler);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds; REST answers arrive from io threads meanwhile. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
