/*
 * Shows the driver login screen, checks the email and password fields, and sends the credentials
 * to the server as a SQL query. On a tap of the login button, login runs checkValidation, escapes
 * both values into a SELECT on tbl_driver, Base64-encodes the UTF-8 bytes into the q parameter of
 * a GET URL and hands it to CloudHandling, which blocks until the reply is stored in
 * Utility.resultFromCloud. A reply of "2" closes this screen and opens MainActivity; any other
 * reply shows a warning dialog, and no reply shows a toast. The other links open RegisterActivity
 * and RememberActivity, and processFinish repeats the reply handling for AsyncResponse callbacks.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class LoginActivity extends AppCompatActivity implements AsyncResponse {

    public static final String url = "http://192.168.0.6:8080/api/api.php";


    TextView createOne, forgot_password;
    EditText Edit_Email, Edit_pass;
    Button login_btn;
    String user_email, user_password;
    private static final String TAG_DATA = "tbl_user";

    private static final String TAG_EMAIL = "user_email";
    private static final String TAG_PASSWORD = "user_password";
    JSONArray tbl_user = null;
    private ProgressDialog pDialog;
    String myURL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("Login", "aM IN login : OnCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Login");
            actionBar.show();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#379183")));
        }

        login_btn = (Button) findViewById(R.id.btn_login);
        Edit_Email = (EditText) findViewById(R.id.input_email);
        Edit_pass = (EditText) findViewById(R.id.input_password);

        // Prefills the email field from whatever Utility.getEmailID returns; a null result leaves
        // the field empty.
        String User_EmailId = Utility.getEmailID(getApplicationContext());
        Log.d("TAG", "email is :" + User_EmailId);
        if (User_EmailId != null) {
            Edit_Email.setText(User_EmailId);
        }

        forgot_password = (TextView) findViewById(R.id.forgot);
        // The underline span covers the whole text, from index 0 to its length, so the label reads
        // as a link.
        SpannableString content = new SpannableString("Forgot Password");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgot_password.setText(content);

        createOne = (TextView) findViewById(R.id.create);
        SpannableString mySpannableString = new SpannableString("Create One");
        mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
        createOne.setText(mySpannableString);

        createOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent reIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(reIntent);
            }
        });
        Log.d("Login", "aM IN login Before LoginButton ClickListner : OnCreate");
        login_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });

        Log.d("Login", "aM IN login Before Forgot ClickListner : OnCreate");
        forgot_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent forIntent = new Intent(LoginActivity.this, RememberActivity.class);
                startActivity(forIntent);
            }
        });
    }

    /**
     * Checks the password first, so at most one dialog appears; an empty email passes, since the
     * pattern only runs on a non-empty address.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (Edit_pass.getText().toString().equals("")) {
            ret = false;
            String msg = "Password Can't be Blank";
            String Title = "Error";
            Utility.getAlertDialog(msg, Title, this, Edit_pass, null).show();
        } else {
            String mailID = Edit_Email.getText().toString();
            if (mailID.length() > 0 && !isValidEmail(mailID)) {
                ret = false;
                String msg = "Please Enter a Valid Email-ID";
                String Title = "Error";
                Utility.getAlertDialog(msg, Title, this, Edit_Email, null).show();
            }
        }
        return ret;
    }

    private boolean isValidEmail(String checkEmail) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(checkEmail);

        return matcher.matches();
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes and single quotes are each doubled, so O'Neil becomes O''Neil and a\b
        // becomes a\\b, keeping the value inside its quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void login() {
        user_email = Edit_Email.getText().toString();
        user_password = Edit_pass.getText().toString();
        if (checkValidation()) {
            //Build Driver Login Query
            String query = "SELECT * FROM tbl_driver Where Driver_Email='" + escapeSql(user_email) + "' and Driver_Password='" + escapeSql(user_password) + "'";
            byte[] BeforeEncodeData = {};

            Log.i("LOGINActivity", "Inset Query after byte");

            try {
                // Every Java platform must support UTF-8, so the catch below is not reached in
                // practice and the bytes hold the whole query.
                BeforeEncodeData = query.getBytes("UTF-8");


            } catch (UnsupportedEncodingException e) {
                Log.e("LOGINActivity", "Exception in BeforeEncodeData" + e.getMessage());
                e.printStackTrace();
            }
            // Base64 keeps the quotes and spaces of the query out of the URL; the DEFAULT flag
            // adds line breaks that CloudHandling strips before connecting.
            String base64Data = Base64.encodeToString(BeforeEncodeData, Base64.DEFAULT);
            String url = "http://www.taxiapi.example/api/api.php?q=" + base64Data;
            myURL = url;
            // The constructor blocks until the reply arrives and stores it in
            // Utility.resultFromCloud, which is read next; the task's onPostExecute later shows
            // its own toast as well.
            new CloudHandling(getApplicationContext(), url, "SELECT");
            if (Utility.resultFromCloud != null) {
                //Handle the Result and Verify the values
                if (Utility.resultFromCloud.equals("2")) {
                    Intent forIntent = new Intent(this, MainActivity.class);
                    Edit_pass.setText("");
                    // finish() only marks this activity for closing, so startActivity on the next
                    // line still runs from it and the login screen leaves the back stack.
                    this.finish();
                    startActivity(forIntent);

                } else {
                    String msg = "Please Enter a Valid Password";
                    String Title = "Warning";
                    Utility.getAlertDialog(msg, Title, this, Edit_pass, null).show();

                }
            } else {
                //Invalid Data
                Toast.makeText(this, "Data is not Valid!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read but discarded; every item, including the home-as-up button enabled in
        // onCreate, goes to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void processFinish(String output) {

        // Same rule as in login: "2" opens MainActivity and clears the password, anything else
        // shows the warning dialog.
        if (output.equals("2")) {
            Intent forIntent = new Intent(this, MainActivity.class);
            Edit_pass.setText("");
            this.finish();
            startActivity(forIntent);
        } else {
            String msg = "Please Enter a Valid Password";
            String Title = "Warning";
            Utility.getAlertDialog(msg, Title, this, Edit_pass, null).show();
        }
    }
}
