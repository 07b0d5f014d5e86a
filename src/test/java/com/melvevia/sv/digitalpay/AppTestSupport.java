package com.melvevia.sv.digitalpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.Fintech.Login.LoginActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Starts the backend stand-in on an ephemeral loopback port, points the app's base URL setting at
 * it, and drives the app as a user would: sign in through the launcher, wait for answers.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static BackendStandIn startBackend() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        ApplicationConstant.INSTANCE.baseUrl = backend.url();
        return backend;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the launcher activity and returns the dashboard it opens. */
    public static NetworkingDashboardActivity signIn(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userId)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NetworkingDashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NetworkingDashboardActivity.class, next).setup().get();
    }

    /** Starts the activity that the given activity last started, as the system would. */
    public static <T extends Activity> T followStarted(Activity from, Class<T> type) {
        return startedBy(from, type).get();
    }

    /**
     * As followStarted, giving the activity's controller. The system refuses an intent that
     * claims file descriptors, as one whose parcelled extras report them would.
     */
    public static <T extends Activity> ActivityController<T> startedBy(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertFalse("File descriptors passed in Intent", next.hasFileDescriptors());
        return Robolectric.buildActivity(type, next).setup();
    }
}
