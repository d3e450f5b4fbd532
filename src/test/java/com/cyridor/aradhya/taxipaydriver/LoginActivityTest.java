/*
 * Robolectric tests of the login screen and the screens it links to, each run against ApiStandIn,
 * a JUnit rule that puts a fresh in-memory driver database behind a local HTTP server. They check
 * the launcher entry, the email prefilled from a device account, the underlined links, a login
 * after registering through RegisterActivityTest's helpers, and the alert or toast for a blank
 * password, a wrong password and an unreachable API. Each test builds its own activities, so the
 * only state shared between steps is the database and Utility's static result field.
 */
package com.cyridor.aradhya.taxipaydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taxiapi.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The database and server are created before every test and closed after it, so a driver must
     * be registered again in any test that logs in.
     */
    @Rule
    public final ApiStandIn api = new ApiStandIn();

    @Test
    public void launcherOpensLoginWithPrefilledEmailAndUnderlinedLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // A Google-type account is added to the shadow AccountManager before the activity is
        // built; the test expects LoginActivity to copy its name into the email field.
        shadowOf(AccountManager.get(app)).addAccount(new Account("driver@gmail.com", "com.google"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to LoginActivity, so this pins the app's entry point.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Login", activity.getSupportActionBar().getTitle());
        assertEquals("driver@gmail.com", ((EditText) activity.findViewById(R.id.input_email)).getText().toString());
        // Both link texts must carry exactly one UnderlineSpan; plain text or a second span fails
        // the check.
        for (int id : new int[]{R.id.forgot, R.id.create}) {
            Spanned link = (Spanned) ((TextView) activity.findViewById(id)).getText();
            assertEquals(1, link.getSpans(0, link.length(), UnderlineSpan.class).length);
        }
    }

    @Test
    public void linksOpenRegisterAndRememberScreens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.create).performClick();
        // getNextStartedActivity takes the start off the queue, so the second check sees only the
        // activity started by the forgot link.
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forgot).performClick();
        assertEquals(RememberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherScreensOpenWithTheirLayouts() {
        // setup() runs each screen through create, start and resume, so a layout that fails to
        // inflate fails here before any title is compared.
        assertEquals("Register", Robolectric.buildActivity(RegisterActivity.class).setup().get().getSupportActionBar().getTitle());
        assertEquals("Forgot Password", Robolectric.buildActivity(RememberActivity.class).setup().get().getSupportActionBar().getTitle());
        assertEquals("TaxiPay", Robolectric.buildActivity(MainActivity.class).setup().get().getSupportActionBar().getTitle());
    }

    @Test
    public void registeredDriverLogsInAndWrongPasswordIsRefused() {
        // The rule resets the database per test, so the driver is created here first; registration
        // itself is expected to open MainActivity.
        RegisterActivity registered = RegisterActivityTest.fillForm("ravi@example.com", "secret123");
        RegisterActivityTest.register(registered);
        assertEquals(MainActivity.class.getName(), RegisterActivityTest.nextStarted(registered));

        LoginActivity activity = logIn("ravi@example.com", "secret123");
        assertEquals("Login is successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), RegisterActivityTest.nextStarted(activity));

        // The stored email with another password must raise an alert and start no activity.
        activity = logIn("ravi@example.com", "wrong-pass");
        assertEquals("Please Enter a Valid Password", RegisterActivityTest.latestAlert());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankPasswordSendsNothing() {
        // A marker that must still be there after the click; the test takes that as proof the
        // blank password was refused before any result came back from the API.
        Utility.resultFromCloud = "unsent";
        logIn("ravi@example.com", "");
        assertEquals("Password Can't be Blank", RegisterActivityTest.latestAlert());
        assertEquals("unsent", Utility.resultFromCloud);
    }

    @Test
    public void unreachableApiIsReported() {
        // Stopping early closes the port the proxy properties point to, so the app's request
        // cannot be answered and the login screen must show its own failure toast.
        api.stop();
        logIn("ravi@example.com", "secret123");
        assertTrue(ShadowToast.showedToast("Data is not Valid!!!"));
    }

    /**
     * Builds a fresh LoginActivity, fills both fields, clicks login, then drains the main looper
     * so work posted to the UI thread (toasts, alerts, activity starts) has run before the caller
     * asserts.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
