/*
 * Collects a driver's sign-up details, checks them field by field and sends them as one encoded
 * insert statement. onCreate wires the views, fills the email from the first Google account on the
 * device and attaches focus listeners that check each field as the user leaves it. Pressing the
 * create button runs checkValidation; if that passes, register builds the statement,
 * Base64-encodes it into a request URL and hands it to CloudHandling. The outcome is then read
 * from the shared Utility.resultFromCloud, which decides between opening MainActivity and showing
 * a warning.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppCompatActivity implements  View.OnClickListener, View.OnFocusChangeListener {
    Button createbtn;
    EditText Edit_Email, Edit_chargeMin, Edit_licNo, Edit_name, Edit_number, Edit_number2, Edit_pass;
    /**
     * userEmail, userNumber, userNumber2 and userPassword hold the last text read by onFocusChange
     * or checkValidation, and myURL keeps the last request URL that register built.
     */
    String myURL, useName, userNumber, userNumber2, userEmail, userPassword, licenseNo, licenseValid;
    private Calendar calendar;
    private int day, month, year;
    TextView terms;
    Spinner Sp_PerCharge;
    /**
     * Original text colour of the password field, captured in onCreate so onFocusChange can undo
     * the red error colour.
     */
    int pColor = 0;
    private static final String REGISTER_URL = "http://registration.example/UserRegistration/register.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Register");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#379183")));
        }
        createbtn = (Button) findViewById(R.id.createbtn);
        Edit_Email = (EditText) findViewById(R.id.input_email);
        Edit_pass = (EditText) findViewById(R.id.input_password);
        Edit_name = (EditText) findViewById(R.id.user_name);
        Edit_number = (EditText) findViewById(R.id.user_number);
        Edit_number2 = (EditText) findViewById(R.id.alt_number);
        Edit_licNo = (EditText)findViewById(R.id.LicenseNo);
        Edit_chargeMin = (EditText) findViewById(R.id.MinCharge);
        // The adapter is built before the spinner is looked up; its item order decides what the
        // spinner shows first, so KM is selected by default.
        ArrayAdapter<String> adapter = initSpinner();
        Sp_PerCharge = (Spinner) findViewById(R.id.ChargesPer);
        Sp_PerCharge.setAdapter(adapter);
        Edit_chargeMin.setOnClickListener(this);
        // Pre-fills the email box with the first Google account name; getEmailID returns null when
        // the device has no such account.
        String User_EmailId = getEmailID(getApplicationContext());
        Log.d("TAG", "email is :" + User_EmailId);
        Edit_Email.setText(User_EmailId);
        createbtn.setOnClickListener(this);
        terms =(TextView)findViewById(R.id.terms);
        SpannableString mySpannableString = new SpannableString("Terms & Conditions");
        mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
        terms.setText(mySpannableString);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "You can read here terms and conditions of TaxiPay", Toast.LENGTH_LONG).show();
            }
        });
        // The colour is read before any focus listener is attached, so it is the layout's own
        // colour and never the red error colour.
        pColor = Edit_pass.getCurrentTextColor();
        Edit_pass.setOnFocusChangeListener(this);
        Edit_Email.setOnFocusChangeListener(this);
        Edit_number.setOnFocusChangeListener(this);
        Edit_number2.setOnFocusChangeListener(this);
    }
    /**
     * Offers the two charge units in a fixed order, KM then MIN; the selected text is sent
     * unchanged as ChargePer in register.
     */
    private ArrayAdapter<String> initSpinner(){
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("KM");
        spinnerArray.add("MIN");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      return  adapter;

    }
    private boolean isValidEmail(String checkEmail) {
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(checkEmail);
        return matcher.matches();
    }

    /**
     * Accepts only text longer than six characters: "abcdef" (6) fails, "abcdefg" (7) passes, and
     * null fails.
     */
    private boolean isValidPassword(String checkPass) {
        if (checkPass != null && checkPass.length() > 6)
            return true;
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the create button does anything here; any other view routed to this listener falls
        // through without effect.
        if (view == createbtn) {
            Log.e("Register", "Inside Create button");
            String uname = Edit_name.getText().toString().trim();
            String uNumber = Edit_number.getText().toString().trim();
            String uNumber2 = Edit_number2.getText().toString().trim();
            // The email is lowercased before the code is cut from it, so the driver code is
            // lowercase too.
            String uEmail = Edit_Email.getText().toString().trim().toLowerCase();
            String[] scode = uEmail==null ? null : uEmail.split("[@]");
            String code = scode[0] == null ?  "" : scode[0] ;
            String pass = Edit_pass.getText().toString().trim();
            String Lic = Edit_licNo.getText().toString().trim();
            String Charges = Edit_chargeMin.getText().toString().trim();
            String Unit = Sp_PerCharge.getSelectedItem().toString();
            Log.e("Register","uname"+uname+"uNumber "+uNumber+"email "+uEmail+"code "+code);
            // All values are read before validation but sent only when checkValidation passes;
            // that check reads the untrimmed fields, so a field holding only spaces counts as
            // filled.
            if (checkValidation()) {
                register(uname,code,uNumber,uNumber2,uEmail,pass,Lic,Charges,Unit);
        Log.e("Register","Inside Create button After Register Called");
            }
        }
    }
    /**
     * Returns the account name, or null when no Google account is registered on the device.
     */
    private String getEmailID(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    /**
     * Takes the first account of type "com.google" in the order AccountManager returns them, or
     * null when the array is empty.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    // Escapes quotes and backslashes for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled: a\b'c becomes a\\b''c; a null value
        // returns null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

@TargetApi(Build.VERSION_CODES.N)
private void register(String uname,String code, String uNumber,String uNumber2,String email,String upass,String Lic,String Charges,String Unit){
  Log.e("Register","Inside Register Function");

    // DriverUpdatedOn uses the device's local date as yyyy-MM-dd, while DOJ uses the server's
    // now(), so the two dates come from different clocks.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String curdate = sdf.format(Calendar.getInstance().getTime());
    Log.e("RegisterActivity","Date : " +curdate);

    // Each user value goes through escapeSql before being placed between single quotes;
    // DriverStatus is always 1 for a new driver, and Unit is the spinner text, KM or MIN.
    String query = "insert into tbl_driver (Driver_Name, Driver_Code, Driver_Email, Driver_Password, Driver_Mobile1, Driver_Mobile2, LicenseNo, DOJ, ChargeMin,ChargePer, DriverStatus, DriverUpdatedOn) values ('"+ escapeSql(uname)+ "','"+ escapeSql(code)+ "','"+ escapeSql(email)+"','"+
            escapeSql(upass)+"','"+ escapeSql(uNumber)+"','"+ escapeSql(uNumber2)+"','"+ escapeSql(Lic)+"', now(),'"+ escapeSql(Charges)+"','"+escapeSql(Unit)+"', 1, '"+curdate+"')";

    Log.i("RegisterActivity", "Inset Query built");
    Calendar cal = Calendar.getInstance() ;
    Log.i("RegisterActivity", "Inset Query " + cal.getTime());
        byte[] BeforeEncodeData = new byte[0];
        Log.i("RegisterActivity", "Inset Query after byte");
        try {
            // Java guarantees UTF-8 support, so the catch is not expected to run; if it did, the
            // empty array would encode to an empty q value.
            BeforeEncodeData =  query.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("RegisterActivity", "Exception in BeforeEncodeData" + e.getMessage());
            e.printStackTrace();
        }

        // The whole statement travels as Base64 text in the q query parameter of the request URL.
        String encodedStr = Base64.encodeToString(BeforeEncodeData,Base64.DEFAULT);
        String url = "http://backend.example/apiTaxyPay/api.php?q="+encodedStr;
     myURL =   url;
        Log.i("RegisterActivity", "Inset Query with URL built");
        // The CloudHandling instance is not kept; only its effect on Utility.resultFromCloud is
        // used below.
        new CloudHandling(getApplicationContext(), url, "INSERT");
        Log.e("RegisterActivity", " Main Activity is going to call");
        // The shared result is read right after construction: null shows a path error, "1" means
        // success, and any other value, including the initial empty string, shows a warning that
        // returns focus to the name field.
        if(Utility.resultFromCloud == null) {
        Toast.makeText(RegisterActivity.this, "Path of Database is not Valid!!!", Toast.LENGTH_SHORT).show();
    }
    else if(Utility.resultFromCloud.equals("1")){

        Intent forIntent = new Intent(RegisterActivity.this, MainActivity.class);
            // The form is cleared and this screen finished before MainActivity starts, so Back
            // does not lead to the filled form.
            ClearALL();
            finish();
            startActivity(forIntent);

    }
    else {
        String msg = "Please Enter a Correct Details";
        String title = "Warning";
        Utility.getAlertDialog(msg, title, RegisterActivity.this, Edit_name, null).show();
    }

}

    /**
     * Empties every text field; the spinner keeps its current selection.
     */
    private void ClearALL() {
        Edit_name.setText("");
        Edit_number.setText("");
        Edit_number2.setText("");
        Edit_Email.setText("");
        Edit_pass.setText("");
        Edit_licNo.setText("");
        Edit_chargeMin.setText("");
    }
    /**
     * Checks mobile number, password, name and then email, stopping at the first failure with an
     * error dialog whose OK returns focus to that field. Email may stay empty; only non-empty text
     * must match isValidEmail. As a side effect, userEmail is set to the untrimmed email text.
     */
    private boolean checkValidation() {
        boolean value = false;
        if (Edit_number.getText().toString().equals("")) {
            String msg = "Mobile No Can't be Blank";
            String title = "Error";
            Utility.getAlertDialog(msg, title, RegisterActivity.this, Edit_number, null).show();
        } else if (Edit_pass.getText().toString().equals("")) {
            String msg = "Password Can't be Blank";
            String title = "Error";
            Utility.getAlertDialog(msg, title, RegisterActivity.this, Edit_pass, null).show();
        } else if (Edit_name.getText().toString().equals("")) {
            String msg = "Name Can't be Blank";
            String title = "Error";
            Utility.getAlertDialog(msg, title, RegisterActivity.this, Edit_name, null).show();
        }else if ((userEmail = Edit_Email.getText().toString()).length() > 0 && !isValidEmail(userEmail)) {
            String msg = "Please Enter a Valid Email-ID";
            String title = "Error";
            Utility.getAlertDialog(msg, title, RegisterActivity.this, Edit_Email, null).show();
        } else {
            value = true;
        }
        return value;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is true when the view gains focus; every check below runs only when a field loses it,
        // and each view matches at most one branch.
        try {
            if (view == Edit_Email && !b) {
                userEmail = Edit_Email.getText().toString().trim().toLowerCase();
                // An empty email is allowed here; only non-empty text that fails isValidEmail
                // raises a warning.
                if (userEmail.length() > 0 && !isValidEmail(userEmail)) {
                    Utility.getAlertDialog("Please Enter a Valid Email-ID", "Warning", RegisterActivity.this, view, null).show();
                    return;
                }
            }
            if (view == Edit_pass) {
                if (!b) {
                    userPassword = Edit_pass.getText().toString().trim();
                    // A too-short password turns the text red; leaving with a valid or empty
                    // password, or focusing the field again, restores pColor.
                    if (userPassword.length() > 0 && !isValidPassword(userPassword)) {
                        Toast.makeText(RegisterActivity.this, "Password must be More than 6 Digits", Toast.LENGTH_SHORT).show();
                        Edit_pass.setTextColor(Color.RED);
                        return;
                    } else
                        Edit_pass.setTextColor(pColor);
                } else {
                    Edit_pass.setTextColor(pColor);
                }
            }
            if (view == Edit_number && !b) {
                userNumber = Edit_number.getText().toString().trim();
                // The primary number is required; its empty-case dialog passes a Type, so it
                // offers Yes and No instead of OK. Any length other than exactly 10 characters
                // warns, so nine digits or eleven digits both fail.
                if (userNumber.equals("")) {
                    Utility.getAlertDialog("Please Enter Mobile Number", "Warning", RegisterActivity.this, view, "Cancel").show();
                    return;
                } else if (userNumber.length() > 0 && userNumber.length() != 10) {
                    Utility.getAlertDialog("Please Enter Correct Mobile Number", "Warning", RegisterActivity.this, view, null).show();
                    return;
                }
            }
            if (view == Edit_number2 && !b) {
                userNumber2 = Edit_number2.getText().toString().trim();
                // The alternate number is optional; only non-empty text whose length is not 10
                // warns.
                if (userNumber2.length() > 0 && userNumber2.length() != 10) {
                    Utility.getAlertDialog("Please Enter Correct Mobile Number", "Warning", RegisterActivity.this, view, null).show();
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the checks is logged and not rethrown, so the focus change itself
            // completes.
            Log.e("Error...", e.getMessage());
        }
    }


    /**
     * Shows the given text in an ErrorDialogFragment titled by R.string.validationErrors, added to
     * the fragment manager under the tag "error".
     */
    private void handleError(String errorResults) {
        DialogFragment newFragment = ErrorDialogFragment.newInstance(
                R.string.validationErrors, errorResults);
        newFragment.show(getSupportFragmentManager(), "error");
    }

}
