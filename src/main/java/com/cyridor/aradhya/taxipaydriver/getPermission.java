/*
 * Wraps the runtime request for READ_CONTACTS on behalf of an activity. mayRequestPermission
 * either confirms that the permission is held or asks for it, and onRequestPermissionsResult
 * reacts to the answer by checking again. This class is not an Activity, so that callback runs
 * only when the owning activity passes its own result through.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import static android.Manifest.permission.READ_CONTACTS;

public class getPermission  {
    /**
     * Every request code here is 0, so any result carrying code 0 matches REQUEST_READ_CONTACTS,
     * whichever request produced it.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    private static final int REQUEST_GET_ACCOUNTS = 0;
    private static final int REQUEST_INTERNET = 0;
    private static final int REQUEST_CALL_PHONE = 0;
    private static final int REQUEST_SEND_SMS = 0;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 0;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int REQUEST_ACCESS_COARSE_LOCATION = 0;
    private static final int REQUEST_ACCESS_FINE_LOCATION = 0;
    private static final int REQUEST_ACCESS_NETWORK_STATE = 0;
    private static final int REQUEST_ACCESS_NOTIFICATION_POLICY = 0;
    private static final int REQUEST_BIND_NFC_SERVICE = 0;
    private static final int REQUEST_ACCESS_WIFI_STATE = 0;
    private static final int REQUEST_WRITE_SETTINGS = 0;
    private static final int REQUEST_WRITE_SECURE_SETTINGS = 0;
    private Context context;
    private Activity activity;
    private View view;
     /**
      * The context is used for permission checks, and the activity for requests and rationale
      * queries.
      */
     getPermission(Context context, Activity activity)
     {
         this.context=context;
         this.activity=activity;
     }
    /**
     * Returns true below API 23, where permissions are granted at install, or when the permission
     * is already held; otherwise it starts or prepares a request and returns false, with the
     * answer arriving later through onRequestPermissionsResult.
     */
    private boolean mayRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(context, READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            // When the system says a rationale is due, the request is tied to the OK action of a
            // Snackbar instead of being sent at once; otherwise the request goes out immediately.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CONTACTS)) {
                Snackbar.make(view, "Contacts permissions are needed for providing email\n" +
                        "        " +
                        "completions", Snackbar.LENGTH_SHORT)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
            }
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        if (requestCode == REQUEST_READ_CONTACTS) {
            // On a grant, checkForPermission calls mayRequestPermission again, which now returns
            // true; a denial or an empty result array does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkForPermission();
            }
        }
    }
    /**
     * Its only effect is mayRequestPermission's request; both outcomes end the method without
     * further work.
     */
    private void checkForPermission() {
        if (!mayRequestPermission()) {
            return;
        }
    }
}
