/*
 * Static helpers shared by the app's screens, plus two static fields that act as shared state.
 * Email caches the account name found by getEmailID, and resultFromCloud holds the backend result
 * that RegisterActivity reads after starting a request. The remaining methods build alert dialogs
 * and notifications, test connectivity, normalise dates and turn a JSON array into strings,
 * keeping no state between calls apart from those two fields.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    public static String Email = "";
    /**
     * Starts as an empty string rather than null, so a read before any write takes the caller's
     * non-null path.
     */
    public static String resultFromCloud = "";
     Utility(){}
    /**
     * Same lookup as in RegisterActivity, but it also stores the name in Email; when no account
     * exists, Email keeps whatever value it held before.
     */
    public static String getEmailID(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            Email = account.name;
            return account.name;
        }
    }
    private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        accountManager.getAccounts();
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setNotification(Context context,String title,String msg){
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        bigTextStyle.setBigContentTitle("Urgent");
        bigTextStyle.setSummaryText("Please Reply Fast");

        Notification builder = new android.support.v7.app.NotificationCompat.Builder(context)
               .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.email)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder);
    }
    @TargetApi(Build.VERSION_CODES.N)
    public static String setDateFormat(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String updateDt = null;
        try {
            Date d = sdf.parse(date);
            updateDt = sdf.format(d);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
        return updateDt;
    }
    /**
     * Returns a non-cancelable builder that the caller must show. With Type null there is a single
     * OK button; any non-null Type, whatever its text, gives Yes and No instead. OK and Yes move
     * focus to view when one is given, and No only dismisses the dialog.
     */
    public static AlertDialog.Builder getAlertDialog(String Message, String strTitle, Activity v, @Nullable final View view,@Nullable String Type){
        if(Type == null) {
            AlertDialog.Builder builder =   new AlertDialog.Builder(v).setCancelable(false)
                    .setTitle(strTitle).setMessage(Message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (view != null) view.requestFocus();
                        }
                    });
            return  builder;
        }
        else{
        AlertDialog.Builder  builder = new AlertDialog.Builder(v).setCancelable(false)
                    .setTitle(strTitle).setMessage(Message)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (view != null) view.requestFocus();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            return  builder;

        }

    }
    public static boolean checkConnection(Context v) {
        ConnectivityManager connMgr = (ConnectivityManager)
                v.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        return (networkInfo != null && networkInfo.isConnected());
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Date getCurrentDate(){
        Date currentdate = null;
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(c.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            currentdate = sdf.parse(formattedDate);
            Log.e("UTILITY","Inside CurrentDate Function Date is "+currentdate.toString());
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
return currentdate;
    }
    /**
     * Reads the array stored under the key Table in a JSON object and returns each element's
     * toString: {"t":[1,"a"]} with Table "t" gives ["1","a"]. Malformed text or a missing key
     * returns null rather than an empty list.
     */
    public static ArrayList<String> getList(String temp,String Table){
        try{
            ArrayList<String> list = new ArrayList<>();
            JSONObject jObject = new JSONObject(temp);
            JSONArray jArray = jObject.getJSONArray(Table);
            if (jArray != null) {
                for (int i=0;i<jArray.length();i++){
                    list.add(jArray.get(i).toString());
                }
            }
            return list;
        }catch (JSONException je){
            Log.e("UTILITY", "Error in Getting Json "+je.getMessage() );
            return null;
        }

    }

}
