/*
 * Registers a new user from a sign-up form and, when the server accepts the registration, stores
 * the user's details in preferences and opens the home screen. onClick sends each tap to
 * navigation or to validation. validation reads the fields into the String fields and, if they
 * pass, starts a Retrofit request (getDetails) and also an AsyncTask GET request (MyAsyncLogin).
 * Both requests read those String fields. Both store the same preference keys and start
 * HomeMainActivity when the server's status is 1.
 */
package tranquil.com.nglobalsales;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tranquil.com.nglobalsales.Requirments.AppConstants;
import tranquil.com.nglobalsales.Requirments.Utilites;
import tranquil.com.nglobalsales.RestApis.ApiClient;
import tranquil.com.nglobalsales.RestApis.ApiInterface;
import tranquil.com.nglobalsales.model.SignupResponse;

public class GuestLoginActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tittle;

    EditText nameID,emailID,passwordID,confirmID,mobileID;
    LinearLayout confirmLL;
    TextView againID,signinLL;
    ImageView backBtn;
    /**
     * Last values read by validation; the two request paths read them later instead of the
     * EditTexts, so they must be set before either request starts.
     */
    String nameS ="";
    String mobileS="";
    String emailS ="";
    String passwordS="";
    String confirmS ="";
    private String fcm_id ="";

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout is drawn under the status bar while the system bars stay
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.screen_guest_login);
        // Enter animation; onBackPressedAnimation plays the mirrored pair when leaving.
        overridePendingTransition(R.anim.act_pull_in_right, R.anim.act_push_out_left);
        /* header title */
        tittle = findViewById(R.id.headerTittle);
        tittle.setText("Sign Up Here");
        /* Back button */
        backBtn = findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);

        /* inputs */
        nameID =findViewById(R.id.nameETID);
        emailID =findViewById(R.id.emailETID);
        passwordID =findViewById(R.id.passwordETID);
        confirmID =findViewById(R.id.confirmpasswordETID);
        mobileID =findViewById(R.id.mobileETID);
        againID =findViewById(R.id.againTVID);
        confirmLL =findViewById(R.id.confirmLL);
        signinLL = findViewById(R.id.signinLL);

        // All four clickable views share this listener, and onClick tells them apart by view id.
        confirmLL.setOnClickListener(this);
        signinLL.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        againID.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backBtn:{
                onBackPressedAnimation();
                break;
            }
            case R.id.confirmLL:{
                validation();
                break;
            }
            case R.id.signinLL:{
                // The screen is finished after launching sign-in, so pressing back there does not
                // return to this form.
                startActivity(new Intent(GuestLoginActivity.this,SigninActivity.class));
                finish();
                break;
            }
            case R.id.againTVID:{
                // Only the confirm field is cleared; the other inputs keep their text.
                confirmID.setText("");
                break;
            }
        }
    }

    /**
     * Reads every input, then checks them in order: name first, then email and mobile together,
     * and sends the requests only when all three pass.
     */
    private void validation() {
        nameS =nameID.getText().toString();
            mobileS = mobileID.getText().toString();
         emailS = emailID.getText().toString();
         passwordS= passwordID.getText().toString();
         confirmS = confirmID.getText().toString(); // not use now


        // An empty name shows only the field error. No toast appears and email and mobile are not
        // checked.
        if (TextUtils.isEmpty(nameS)) {
            nameID.setError("PLease enter your name");
        }else {
            // flag reaches 3 only when email is non-empty (flag = 2) and mobile has at least 10
            // characters (+1). For example, an empty email with a 10-digit mobile gives 1 + 1 = 2,
            // so the "mandatory" toast shows instead.
            int flag = 0;
            if (TextUtils.isEmpty(emailS)) {
                emailID.setError("Please enter valid mail id");
                flag++;
            }else {
                flag =2;
            }

            if (mobileS.length() >= 10) {
                flag++;
            } else {
                mobileID.setError("Please enter valid mobile number");
            }


            if (flag == 3) {
                // The network check runs before either request is built. With no connection, only
                // a toast is shown and nothing is sent.
                if (Utilites.isNetworkAvailable(GuestLoginActivity.this)) {
                    getDetails();
                    new MyAsyncLogin().execute();
                } else {
                    Utilites.showToastMessage(GuestLoginActivity.this, "Pleases check your internet connection...!");
                }
            } else {
                Utilites.showToastMessage(GuestLoginActivity.this, "All fields are mandatory...!");
            }
        }

    }

    private void getDetails() {
        // This dialog is a local variable captured by the callback, and both onResponse and
        // onFailure dismiss it.
        ProgressDialog progressDialog=ProgressDialog.show(GuestLoginActivity.this,null,"Please wait login under process");
        progressDialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The name is passed in two argument positions and the last argument is a fixed literal;
        // the values come from the fields set in validation.
        Call<ArrayList<SignupResponse>> call = apiInterface.getSignUpResponse(nameS,emailS,mobileS,nameS ,"545");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they may touch views.
        call.enqueue(new Callback<ArrayList<SignupResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<SignupResponse>> call, Response<ArrayList<SignupResponse>> response) {
                progressDialog.dismiss();
                // A null body or any code other than 200 falls to the error toast built from the
                // HTTP status message.
                if ((response.body() != null) && (response.code() == 200)) {
                    ArrayList<SignupResponse> rawdata = response.body();
                    if (!rawdata.isEmpty()) {

                        try {
                            // Every entry in the list is checked. An entry with status 1 stores
                            // that user and opens home, and any other status shows the "already
                            // exist" toast.
                            for (int i = 0; i < rawdata.size(); i++) {
                                if (rawdata.get(i).getStatus() == 1) {
                                    Utilites.setPreference(GuestLoginActivity.this, "userid", "" + rawdata.get(i).getUser_id());
                                    Utilites.setPreference(GuestLoginActivity.this, "user_name", "" + rawdata.get(i).getFullname());
                                    Utilites.setPreference(GuestLoginActivity.this, "user_email", "" + rawdata.get(i).getEmail());
                                    Utilites.setPreference(GuestLoginActivity.this, "mobile", "" + rawdata.get(i).getMobile());
                                    Utilites.setPreference(GuestLoginActivity.this, "regcount", "6");

                                    startActivity(new Intent(GuestLoginActivity.this, HomeMainActivity.class));
                                    finish();
                                } else {
                                    Utilites.showToastMessage(GuestLoginActivity.this,"User already exist...!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(GuestLoginActivity.this, "Error : " + response.message(), Toast.LENGTH_SHORT).show();
                        Log.d("ERROR", "" + response.message());
                    }
                } else {
                    Toast.makeText(GuestLoginActivity.this, "Error : " + response.message(), Toast.LENGTH_SHORT).show();
                    Log.d("ERROR", "" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SignupResponse>> call, Throwable t) {
                // Network or conversion failures land here, and the dialog is still dismissed.
                progressDialog.dismiss();
                Utilites.showToastMessage(GuestLoginActivity.this, "Something went wrong at server side...!");
            }
        });

    }

    @Override
    public void onBackPressed() {
        onBackPressedAnimation();
    }

    /**
     * overridePendingTransition must come right after finish to replace the default exit
     * animation.
     */
    private void onBackPressedAnimation() {
        finish();
        overridePendingTransition(R.anim.act_pull_in_left, R.anim.act_push_out_right);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @SuppressLint("StaticFieldLeak")
    public class MyAsyncLogin extends AsyncTask<Void,Void,String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is separate from the one getDetails shows, so both requests have their
            // own progress dialog.
            progressDialog = ProgressDialog.show(GuestLoginActivity.this,null,"Logging In...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // Each value is URL-encoded as UTF-8 before it is appended to the constant base
                // address. The connection sets no request method, so HttpURLConnection sends a
                // GET.
                String urlAdd = AppConstants.GUESTLOGIN + "&fullname=" + URLEncoder.encode(nameS, "UTF-8")
                        + "&email=" + URLEncoder.encode(emailS, "UTF-8") + "&mobile=" + URLEncoder.encode(mobileS, "UTF-8")
                        + "&password=" + URLEncoder.encode(mobileS, "UTF-8") + "&gcm_id="+"525";
                URL url = new URL(urlAdd);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                // Any exception here, such as an HTTP error status thrown by getInputStream,
                // leaves result null, and onPostExecute turns that into the server-error toast.
                result = inputStreamToString(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.d("GuestLoginActivity",""+s);
            // A null result means either the request failed or the response body was empty.
            if(s == null){
                Utilites.showToastMessage(GuestLoginActivity.this,"Something went wrong at server side");
            }else {
                try {
                    // Only the first array element is read. An empty array or non-JSON text throws
                    // JSONException, which is caught below, and the user then sees nothing but the
                    // dismissed dialog.
                    JSONArray jsonArray = new JSONArray(s);
                    JSONObject object = jsonArray.getJSONObject(0);
                    String statusS = object.getString("status");
                    // Status is compared as a string. Values other than "1" and "0" fall through
                    // both checks and the screen stays open without a message.
                    if (statusS.equals("1")) {

                        // These are the same preference keys the Retrofit path writes, so
                        // whichever response is handled last decides the stored values.
                        Utilites.setPreference(GuestLoginActivity.this, "userid", "" + object.getString("user_id"));
                        Utilites.setPreference(GuestLoginActivity.this, "user_name", "" + object.getString("fullname"));
                        Utilites.setPreference(GuestLoginActivity.this, "user_email", "" + object.getString("email"));
                        Utilites.setPreference(GuestLoginActivity.this, "mobile", "" + object.getString("mobile"));
                        Utilites.setPreference(GuestLoginActivity.this, "regcount", "6");
                        startActivity(new Intent(GuestLoginActivity.this, HomeMainActivity.class));
                        finish();
                        finish();

                    }
                    if(statusS.equals("0")){
                        Toast.makeText(GuestLoginActivity.this, "User already exist", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /* reads only the first line of the response; null if there is none */
        private String inputStreamToString(InputStream inputStream) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String row;
            try {
                // Only one line is read, so a JSON response spread over several lines arrives cut
                // short and fails to parse later.
                row = reader.readLine();
                if (row == null) {
                    return null;
                }
                sb.append(row);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }
}
