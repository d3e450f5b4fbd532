/*
 * Robolectric tests of the static Utility helpers and of getPermission: a posted notification,
 * today's date at midnight, date padding, reading a named JSON array, alert dialogs closing on
 * their positive button, the network check and the contacts permission result. None of them uses
 * the API server; each prepares platform state through Robolectric shadows and checks the return
 * value or the shadowed side effect.
 */
package com.cyridor.aradhya.taxipaydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    /**
     * Robolectric's application for the current test, passed as the Context the helpers need.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setNotificationPostsIt() {
        Utility.setNotification(app, "New ride", "Pick up at the station");
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted, with the title and text arriving as the
        // standard extras.
        assertEquals(1, posted.size());
        assertEquals("New ride", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pick up at the station", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void getCurrentDateIsTodayAtMidnight() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Expected value is today in the default time zone with hour, minute, second and
        // millisecond cleared, compared as a Date.
        assertEquals(today.getTime(), Utility.getCurrentDate());
    }

    @Test
    public void setDateFormatPadsDayAndMonthOrGivesNull() {
        // Example: day 5 and month 1 each gain a leading zero, so 5/1/2026 becomes 05/01/2026;
        // text that is not a date must give null rather than throw.
        assertEquals("05/01/2026", Utility.setDateFormat("5/1/2026"));
        assertNull(Utility.setDateFormat("no date"));
    }

    @Test
    public void getListReadsNamedArrayOrGivesNull() {
        // A valid object yields the array under the given key as a list in order; truncated JSON
        // must give null.
        assertEquals(Arrays.asList("KM", "MIN"), Utility.getList("{\"units\":[\"KM\",\"MIN\"]}", "units"));
        assertNull(Utility.getList("{units:", "units"));
    }

    @Test
    public void alertWithoutViewClosesOnItsPositiveButton() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs once with a null type and once with Cancel; in both the positive button must close
        // the dialog once the looper drains.
        for (String type : new String[]{null, "Cancel"}) {
            AlertDialog dialog = Utility.getAlertDialog("Mobile No Can't be Blank", "Error", activity, null, type).show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void checkConnectionFollowsNetworkState() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The two network infos are both Wi-Fi and differ only in state, disconnected then
        // connected, so the result must follow that state alone.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utility.checkConnection(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utility.checkConnection(app));
    }

    @Test
    public void grantedContactsResultAsksAgainOnlyWhileNotHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        getPermission permission = new getPermission(app, activity);
        String[] contacts = {android.Manifest.permission.READ_CONTACTS};
        // A denied result must lead to no request; a granted one must lead to a new request for
        // exactly READ_CONTACTS, since nothing in the test grants it to the shadow application.
        permission.onRequestPermissionsResult(0, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
        permission.onRequestPermissionsResult(0, contacts, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(contacts), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
