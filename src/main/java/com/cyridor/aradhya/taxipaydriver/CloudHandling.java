/*
 * Sends one query string as an HTTP GET request and stores the server's reply in the shared static
 * Utility.resultFromCloud. The constructor does all the work: it picks a title that decides how
 * the reply is judged, runs the nested RegisterUserApi task and blocks on its get() until
 * doInBackground has fetched and flattened the response body. After the constructor returns,
 * onPostExecute runs on the main thread, writes the same reply into Utility.resultFromCloud again
 * and shows a toast chosen by the title and the reply code. Callers such as LoginActivity read
 * Utility.resultFromCloud right after constructing this class.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudHandling extends FragmentActivity {

    public String myResult = "";
    private ProgressDialogFragment progressFragment;
    Context context;
    private String qry;
    private String title;

    CloudHandling(){

    }
    //Http Calling Class
    CloudHandling(Context context, String qry, String title) {
        Log.e("Cloud Handling","Inside Cloud Handling");
        this.context = context;
        this.qry = qry;
        // An empty title falls back to INSERT, so onPostExecute then checks the reply against the
        // registration code "1".
        if(!title.equals("")){
            this.title = title;
        }else{
            this.title = "INSERT";
        }
        //Start the Process
        if(!qry.equals("")){
            RegisterUserApi register = new RegisterUserApi();
            try{
                // get() waits on the calling thread for doInBackground to finish, so the reply is
                // already in Utility.resultFromCloud when the constructor returns; a failed
                // request yields null here.
                Utility.resultFromCloud = register.execute(qry).get();
                Log.e("Cloud Handling","Saving Done Correct.." + Utility.resultFromCloud);
            }catch(Exception e){
                Log.e("Cloud Handling","Saving Done" + e.getMessage());
            }

        }
        progressFragment = ProgressDialogFragment.newInstance(R.string.progressMessage);

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the enclosing parent activity when this one is embedded, otherwise this activity
     * itself.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) {
            Log.e("CH","Parent not null");
            context = getParent();
        } else {
            context = this;
        }
        return context;
    }

    private void handleError(String error) {
        // Both this and showDialog attach their fragment under the same "error" tag.
        DialogFragment fragment = ErrorDialogFragment.newInstance(R.string.validationErrors, error);
        fragment.show(getSupportFragmentManager(), "error");
    }

    private void showDialog(String msg){
        DialogFragment fragment = showDialog.newInstance(R.string.DialogMsg, msg);
        fragment.show(getSupportFragmentManager(), "error");
    }

    class RegisterUserApi extends AsyncTask<String, String, String>{

        public AsyncResponse delegate = null;

        public RegisterUserApi() {
            Log.e("RegisterUserAPI","Inside RegisterUserAPI");
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sQuery) {
            // Base64.DEFAULT, as used by LoginActivity.login, wraps its output with newline
            // characters that cannot stay in a URL, so they are removed before the URL is parsed.
            String newURL = sQuery[0].replace("\n","");
            String resultToDisplay = "";
            InputStream in = null;

// HTTP Get
            try {
                // The URL carries the encoded query, which may hold credentials
                Log.e("RegisterUserAPI","Inside Try");
                URL url = new URL(newURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                in = new BufferedInputStream(urlConnection.getInputStream());
                resultToDisplay = StreamToString(in);
                in.close();
                urlConnection.disconnect();
                Log.e("RegisterUserAPI","Result" + resultToDisplay);

            } catch (Exception e) {
                System.out.println(e.getMessage());
                Log.e("RegisterUserAPI","Error Msg in Do in Background");

                // Any failure, including a malformed URL or an HTTP error status thrown by
                // getInputStream, returns null, which the callers treat as no reply.
                return null;
            }
            return resultToDisplay;
        }

        /**
         * Reads the body line by line and joins the lines with no separator, so a reply of "2"
         * followed by a newline becomes exactly "2" for the equals checks; on any read error it
         * returns null.
         */
        private String StreamToString(InputStream in) {
            String body = null;
            try {
                String file = "";
                String str;
                String UTF8 = "UTF-8";
                int BUFFER_SIZE = 8192;
                BufferedReader br = new BufferedReader(new InputStreamReader(in, UTF8), BUFFER_SIZE);
                while ((str = br.readLine()) != null) {
                    file += str;
                }

                return file;
            } catch (IOException e) {
                Log.e("RegisterUserAPI", "IOException : " + e.getMessage());
            } catch (Exception e) {
                Log.e("RegisterUserAPI", "Other Exception : " + e.getMessage());
            }
            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("CLOUDHANDLING", "On Post Execute");
            // Written again here because onPostExecute runs on the main thread after get() has
            // already returned in the constructor.
            Utility.resultFromCloud = result;
            Log.e("CH","Result " + result);
            if (result != null) {
                // The title picks the success code: INSERT expects "1", SELECT expects "2"; any
                // other title shows no toast for a non-null reply.
                if(title.equalsIgnoreCase("INSERT")){
                    if (result.equals("1")) {
                        Toast.makeText(context, "Registration is successful", Toast.LENGTH_LONG).show();

                        Log.e("RegisterUserAPI", "Registration is successful : " + result);
                    } else {
                        Toast.makeText(context, "Registration is Failed /n Please Try Again Later", Toast.LENGTH_LONG).show();

                        Log.e("RegisterUserAPI", "Registration is Failed : " + result);
                    }
                }else if(title.equalsIgnoreCase("SELECT")){
                    if (result.equals("2")) {
                        Toast.makeText(context, "Login is successful", Toast.LENGTH_LONG).show();

                        Log.e("RegisterUserAPI", "Login is successful : " + result);
                    } else {
                        Toast.makeText(context, "Login is Failed /n Please Try Again Later", Toast.LENGTH_LONG).show();

                        Log.e("RegisterUserAPI", "Login is Failed : " + result);
                    }
                }


            } else {
                // A null reply means doInBackground or StreamToString failed, and the toast names
                // the title, for example SELECT.
                Log.e("RegisterUserAPI", "Error in Post Exception : " + result);
                Toast.makeText(context, title + " is Failed /n Please Try Again Later", Toast.LENGTH_LONG).show();
            }

        }
    }


}
