/*
 * Robolectric tests of the guest sign-up screen: each builds the activity, fills its fields and
 * clicks confirm, then checks field errors, toasts, stored preferences and the next started
 * activity. Tests that need the API run stubs/ApiServer.java as a child JVM, and await pumps the
 * main looper, where ApiClient posts answers. The server keeps users only in memory, so each
 * started server begins empty.
 */
package tranquil.com.nglobalsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tranquil.com.nglobalsales.Requirments.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginActivityTest {
    /**
     * Null in tests that never start the server, which stopServer checks.
     */
    private Process server;

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so the port is free before the next test binds it.
            server.waitFor();
        }
    }

    /* the stand-in, as the README starts it, on the app's address; waits for its first line */
    private void startServer() throws Exception {
        // Uses the current JVM's java launcher, with the port taken from BASE_URL so the app and
        // the server agree.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java",
                "" + URI.create(AppConstants.BASE_URL).getPort()).start();
        // Blocks until the server prints its first byte, which it writes only after
        // server.start(), so requests sent afterwards find it listening.
        server.getInputStream().read();
    }

    private static GuestLoginActivity open() {
        return Robolectric.buildActivity(GuestLoginActivity.class).setup().get();
    }

    /**
     * Every call uses the same email, so a second sign-up against one running server finds that
     * email already held and gets status 0.
     */
    private GuestLoginActivity signUp(String name, String mobile) {
        GuestLoginActivity activity = open();
        activity.nameID.setText(name);
        activity.emailID.setText("asha@example.com");
        activity.mobileID.setText(mobile);
        activity.confirmLL.performClick();
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with a 50 ms sleep, about 10 seconds, running queued main-looper
        // tasks each round so callbacks and toasts can happen.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecking after the loop makes a timeout fail the test rather than return silently.
        assertTrue(done.getAsBoolean());
    }

    private static String started(GuestLoginActivity activity) {
        // Takes the next intent off the started-activities queue, so each intent is seen once;
        // null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensFromLauncherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GuestLoginActivity.class.getName(), launch.getComponent().getClassName());
        GuestLoginActivity activity = Robolectric.buildActivity(GuestLoginActivity.class, launch).setup().get();
        assertEquals("Sign Up Here", activity.tittle.getText().toString());
        assertEquals(View.VISIBLE, activity.backBtn.getVisibility());
    }

    @Test
    public void backButtonAndBackKeyFinish() {
        GuestLoginActivity clicked = open();
        clicked.backBtn.performClick();
        assertTrue(clicked.isFinishing());
        GuestLoginActivity pressed = open();
        pressed.onBackPressed();
        assertTrue(pressed.isFinishing());
    }

    @Test
    public void againClearsTheConfirmFieldOnly() {
        GuestLoginActivity activity = open();
        activity.passwordID.setText("secret");
        activity.confirmID.setText("secret");
        activity.againID.performClick();
        assertEquals("", activity.confirmID.getText().toString());
        assertEquals("secret", activity.passwordID.getText().toString());
    }

    @Test
    public void signinLinkOpensSigninAndFinishes() {
        GuestLoginActivity activity = open();
        activity.signinLL.performClick();
        assertEquals(SigninActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserIsStoredAndGoesHome() throws Exception {
        startServer();
        GuestLoginActivity activity = signUp("Asha Rao", "9876543210");
        await(activity::isFinishing);
        SharedPreferences prefs = activity.getSharedPreferences("nglobalsales", Context.MODE_PRIVATE);
        // The server numbers users as map size plus one, so the first user on a fresh server gets
        // user_id 1, stored as "1".
        assertEquals("1", prefs.getString("userid", null));
        assertEquals("Asha Rao", prefs.getString("user_name", null));
        assertEquals("asha@example.com", prefs.getString("user_email", null));
        assertEquals("9876543210", prefs.getString("mobile", null));
        assertEquals("6", prefs.getString("regcount", null));
        assertEquals(HomeMainActivity.class.getName(), started(activity));
    }

    @Test
    public void sameEmailAgainIsRefused() throws Exception {
        startServer();
        GuestLoginActivity first = signUp("Asha Rao", "9876543210");
        // Waits for both the finish and the one toast of the first sign-up before the second
        // begins.
        await(() -> first.isFinishing() && ShadowToast.shownToastCount() == 1);
        // Discards the first sign-up's start intent so the final null check reflects only the
        // second attempt.
        started(first);
        GuestLoginActivity again = signUp("Asha Rao", "9876543210");
        await(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User already exist"));
        assertNull(started(again));
    }

    @Test
    public void formChecksSendNothing() {
        assertEquals("PLease enter your name", signUp("", "9876543210").nameID.getError().toString());
        assertEquals("Please enter valid mobile number", signUp("Asha Rao", "98765").mobileID.getError().toString());
        assertEquals("All fields are mandatory...!", ShadowToast.getTextOfLatestToast());
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, Utilites.isNetworkAvailable returns false, so this sign-up stops
        // at the connection toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signUp("Asha Rao", "9876543210");
        assertEquals("Pleases check your internet connection...!", ShadowToast.getTextOfLatestToast());
        // No dialog was shown by any of the three attempts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerToastsServerError() throws Exception {
        signUp("Asha Rao", "9876543210");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong at server side"));
    }
}
