/*
 * Robolectric tests of driver registration, and the home of helpers LoginActivityTest reuses:
 * fillForm builds a RegisterActivity with every field holding a value taken as valid, register
 * clicks create and drains the main looper, and latestAlert and nextStarted read the newest dialog
 * message and the next started activity. Each test then breaks one field or stops the API and
 * checks the alert or toast that follows.
 */
package com.cyridor.aradhya.taxipaydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiapi.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final ApiStandIn api = new ApiStandIn();

    /**
     * Callers change a single field afterwards to test one rule; package-private and static so
     * LoginActivityTest can create a driver with it.
     */
    static RegisterActivity fillForm(String email, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.user_number)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.alt_number)).setText("9876543211");
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        ((EditText) activity.findViewById(R.id.LicenseNo)).setText("KA-01-2020");
        ((EditText) activity.findViewById(R.id.MinCharge)).setText("50");
        ((Spinner) activity.findViewById(R.id.ChargesPer)).setSelection(0);
        return activity;
    }

    static void register(RegisterActivity activity) {
        activity.findViewById(R.id.createbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message TextView of the most recent dialog by the platform id
     * android.R.id.message; with no dialog shown it throws NullPointerException and fails the
     * test.
     */
    static String latestAlert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes the next queued start and returns its class name; if nothing was started it throws
     * NullPointerException.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registrationStoresDriverAndOpensMain() {
        RegisterActivity activity = fillForm("ravi@example.com", "secret123");
        register(activity);
        assertEquals("Registration is successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        // An empty name field after success means the form is expected to be cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void blankMobileNumberSendsNothing() {
        RegisterActivity activity = fillForm("ravi@example.com", "secret123");
        ((EditText) activity.findViewById(R.id.user_number)).setText("");
        // Unchanged after the click means no API result was stored, so the blank number was caught
        // first.
        Utility.resultFromCloud = "unsent";
        register(activity);
        assertEquals("Mobile No Can't be Blank", latestAlert());
        assertEquals("unsent", Utility.resultFromCloud);
    }

    @Test
    public void leavingShortMobileNumberWarns() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        for (int id : new int[]{R.id.user_number, R.id.alt_number}) {
            View number = activity.findViewById(id);
            ((EditText) number).setText("98765");
            // Calls the listener directly with hasFocus false to imitate leaving the field; five
            // digits must be refused for both the main and the alternate number.
            number.getOnFocusChangeListener().onFocusChange(number, false);
            assertEquals("Please Enter Correct Mobile Number", latestAlert());
        }
    }

    @Test
    public void unreachableApiIsReported() {
        api.stop();
        register(fillForm("ravi@example.com", "secret123"));
        // Registration reports an unreachable API with its own toast text, different from the
        // login screen's.
        assertTrue(ShadowToast.showedToast("Path of Database is not Valid!!!"));
    }
}
