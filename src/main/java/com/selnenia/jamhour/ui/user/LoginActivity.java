/*
 * Signs a member in and records the session. The Login button and the keyboard's Go action on the
 * password field go through login, which hides the keyboard and requires both fields before
 * doLogin runs the Login task behind a loading overlay. On a successful result the member's ids,
 * credentials, payment flags and profile fields are saved with Config.savePre and push
 * registration is started. The screen then closes with a result for its caller, or, for an unpaid
 * member, opens MainActivity instead. The register and forgot-password links open their own
 * screens, and hiding the overlay cancels a running login.
 */
package com.selnenia.jamhour.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.LoginResult;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckPayment;
import com.selnenia.jamhour.threading.tasks.Login;
import com.selnenia.jamhour.threading.tasks.RegisterPush;
import com.selnenia.jamhour.ui.main.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {

    private EditText username;

    private EditText password;

    private Button mBtnLogin ;

    private LinearLayout root;

    /**
     * Current login request; lets doLogin ignore repeat taps and lets onLoadingViewHide cancel it.
     */
    private Login mLogin;

    private CheckPayment mCheckPayment;

    private Toolbar toolbar;

    private Button mRegister;

    private TextView forgotPassword;

    /**
     * Loading overlay for this View
     */
    private LoadingView mLoadingViewOverlay;

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = (EditText)findViewById(R.id.username);

        password = (EditText) findViewById(R.id.password);

        mBtnLogin = (Button) findViewById(R.id.login);
        mBtnLogin.setOnClickListener(this);

        mRegister = (Button) findViewById(R.id.register);
        mRegister.setOnClickListener(this);

        root = (LinearLayout) findViewById(R.id.root);

        forgotPassword = (TextView) findViewById(R.id.ForgotPassword);
        forgotPassword.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_login));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only the password field is wired for Go; any other editor action returns false so the
        // system handles it.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                if(actionId == EditorInfo.IME_ACTION_GO){
                    login();
                    return  true;
                }
                return false;
            }
        });
    }

    /**
     * On Click Listener of login, register and forgot password buttons
     */
    @Override
    public void onClick(View v) {
        // Login validates and submits. Register and forgot-password only start their activities
        // and leave this one on the stack, so going back returns here.
        switch (v.getId()) {
            case R.id.login:
                login();
                break;

            case R.id.register:
                Intent registerActivity = new Intent(this, RegisterActivity.class);
                startActivity(registerActivity);
                break;
            case R.id.ForgotPassword:
                Intent forgotPassActivity = new Intent(this, ForgotPasswordActivity.class);
                startActivity(forgotPassActivity);
                break;
            default:
                break;
        }
    }

    private void login() {

        // The keyboard is hidden before any snackbar or overlay appears; without a focused view
        // there is no window token to pass.
        if (getCurrentFocus()!= null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Both fields must be non-empty strings; whitespace counts as content.
        if(username.getText().toString().equals("") || password.getText().toString().equals("")){
            Snackbar.make(root, getString(R.string.EnterUserPassword), Snackbar.LENGTH_SHORT).show();
        }else {
            doLogin();
        }
    }


    /**
     * Do login
     */
    private void doLogin() {
        // Ignores the request while a login task is still running, so a double tap sends only one
        // request.
        if (mLogin != null && mLogin.isRunning()) {
            //already running
            return;
        }

        mLogin = new Login(this);
        mLogin.setTaskCallback(new BaseTask.BaseTaskCallback<Response<LoginResult>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                //show loading overlay
                if (mLoadingViewOverlay == null) {
                    // Attached on the first request only and reused afterwards; the listener and
                    // the retry handler are reassigned on every run.
                    mLoadingViewOverlay = LoadingView.attachToActivity(LoginActivity.this, true);
                }

                mLoadingViewOverlay.setLoadingViewListener(LoginActivity.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
                mLoadingViewOverlay.setIdleStateListener(new LoadingView.IdleStateListener(){

                    @Override
                    public void OnIdleButtonClick(LoadingView view){
                        super.OnIdleButtonClick(view);

                        // The overlay's idle button retries with the fields' current text,
                        // bypassing the empty-field check in login.
                        doLogin();
                    }
                });

            }

            @Override
            public void onPostExecute(Response<LoginResult> result) {

                // Hide overlay
                mLoadingViewOverlay.hide();

                // There are three failure paths: a status other than 1 shows the task's extra
                // message, status 1 with null data shows the generic error, and data with
                // isSuccess false shows the invalid-credentials message.
                if (result.getStatus() == 1) {
                    if (result.getData() != null) {
                        if(result.getData().isSuccess()) {

                            // Each value is stored under its own key. checkPushRegistration below
                            // reads MEMBER_ID back, so this save must come first.
                            Config.savePre(getBaseContext(), result.getData().getMemberID(), "MEMBER_ID");
                            Config.savePre(getBaseContext(), username.getText().toString(), "KEY_USER_NAME");
                            // Username and password are read again from the input fields when the
                            // result arrives.
                            Config.savePre(getBaseContext(), password.getText().toString(), "KEY_PASSWORD");
                            Config.savePre(getBaseContext(), result.getData().getPaid(), "KEY_PAID");
                            Config.savePre(getBaseContext(), result.getData().getCotisationSettled(), "KEY_COTISATION");
                            Config.savePre(getBaseContext(), result.getData().getShowPromo(), "KEY_SHOW_PROMO");

                            // getProfileObj must be non-null on success, since each of these lines
                            // dereferences it.
                            Config.savePre(getBaseContext(), result.getData().getProfileObj().getFirstName(), "firstName");
                            Config.savePre(getBaseContext(), result.getData().getProfileObj().getLastName(), "lastName");
                            Config.savePre(getBaseContext(), result.getData().getProfileObj().getMobile(), "mobile");
                            Config.savePre(getBaseContext(), result.getData().getProfileObj().getEmail(), "email");
                            Config.savePre(getBaseContext(), result.getData().getProfileObj().getPromotionId(), "promotionId");


                            // Push registration runs in the background, and its result does not
                            // change the outcome of this login.
                            checkPushRegistration();

                            // Default result for the caller: the paid branch may replace it with
                            // 101, and the unpaid branch keeps it.
                            setResult(RESULT_OK);

                            // getPaid must be non-null and is compared with the string "1"; any
                            // other string is treated as unpaid.
                            if(result.getData().getPaid().equals("1")){
                                // BuyTicketEventActivity waits for 101 after a paid login; every other caller waits for RESULT_OK.
                                setResult(getCallingActivity() != null && getCallingActivity().getClassName().endsWith(".BuyTicketEventActivity") ? 101 : RESULT_OK);
                                finish();
                            }else{
                                // The unpaid path shows the cotisation warning, then closes this
                                // screen and opens MainActivity with PaidCotisation set to false.
                                setError(getString(R.string.not_payed_cotisation));

                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                i.putExtra("PaidCotisation", false);
                                finish();
                                startActivity(i);

                            }
                        }
                        else {
                            setError(getResources().getString(R.string.invalidUsernameOrPassord));
                        }
                    }
                    else {
                        setError(getResources().getString(R.string.Error));
                    }
                }
                else {
                    setError(result.getExtra().getMessage());
                }

            }
        });
        // Username and then password are passed as the task's arguments, read from the fields when
        // the request starts.
        mLogin.executeAsync(username.getText().toString(), password.getText().toString());
    }

    private void checkPushRegistration(){
        // Skips registration when the saved member id is empty; after a successful login MEMBER_ID
        // has just been written above.
        if(!Config.getPref(this, "MEMBER_ID").equals("")){
            try {

                // Any exception while reading the subscriber id or starting the task is caught and
                // printed, so a push failure does not stop the login flow.
                String subscriberID = PushNotificationController.getInstance().getSubscriberID();

                RegisterPush mRegisterPush = new RegisterPush(this);
                mRegisterPush.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {
                    @Override
                    public void onPostExecute(Response<Boolean> result) {
                        if (result.getStatus() == 1) {
                            if(result.getData() != null && result.getData()){

                                // Only status 1 with data equal to true sets push_registered to
                                // "1"; a failure leaves the flag unchanged and is not retried
                                // here.
                                Config.savePre(LoginActivity.this, "1", "push_registered");
                            }
                        }
                    }
                });
                mRegisterPush.executeAsync(subscriberID);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Display error in a snackbar
     */
    private void setError(String error) {
        Snackbar snackbar = Snackbar.make(root, error, Snackbar.LENGTH_SHORT);
        (snackbar).show();
    }

    /**
     * Get Activity Language
     *
     * @return language for activity
     */
    @Override
    public String getLanguage() {
        // Same fixed value as the other user screens in this package.
        return "3";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow acts as back, and the event is consumed here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        // Hiding the overlay while the login is still running cancels it, so the overlay and the
        // task end together.
        if(mLogin != null && mLogin.isRunning()){
            mLogin.cancelAsync();
        }
    }

    /**
     * Back key pressed on loading view; not handled here
     */
    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
