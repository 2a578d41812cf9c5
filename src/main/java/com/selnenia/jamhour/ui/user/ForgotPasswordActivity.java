/*
 * Lets a user request a password reset by username. Clicks on the submit button and the keyboard's
 * Go action both go through forgotPassword, which hides the keyboard and rejects an empty field
 * before doForgotPassword starts the ForgotPassword task. The task's callbacks show a loading
 * overlay when it starts. When it finishes they hide the overlay and then either show a toast and
 * close the screen or show the error in a Snackbar. Hiding the overlay cancels a task that is
 * still running, and the overlay's idle button retries the request.
 */
package com.selnenia.jamhour.ui.user;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.ForgotPassword;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class ForgotPasswordActivity extends BaseActivity implements  View.OnClickListener, LoadingView.LoadingViewListener {

    private EditText username;

    private Button btnSubmit;

    private LinearLayout root;

    /**
     * The request in flight, kept so that a second submit is ignored while it runs and so the
     * overlay can cancel it.
     */
    private ForgotPassword mForgotPassword;

    private Toolbar toolbar;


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
        setContentView(R.layout.activity_forgot_password);

        username = (EditText) findViewById(R.id.username);

        btnSubmit = (Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(this);

        root = (LinearLayout) findViewById(R.id.root);

        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.forgot_password));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        username.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Only the Go action submits; returning false for any other action lets the system
                // handle it as usual.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    forgotPassword();
                    return  true;
                }
                return false;
            }
        });
    }

    private void forgotPassword() {

        // Checked first because, with no focused view, there is no window token from which to hide
        // the keyboard.
        if (getCurrentFocus()!= null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Only an exactly empty string is rejected; a username made of spaces is sent as typed.
        if(username.getText().toString().equals("")){
            Snackbar.make(root, getString(R.string.EnterUser), Snackbar.LENGTH_SHORT).show();
        }else {
            doForgotPassword();
        }
    }

    /**
     * On Click Listener of submit button
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                forgotPassword();
                break;
        }
    }

    /**
     * Do forgot Password
     */
    private void doForgotPassword() {
        // Guards against double submission: while a task is still running it is left alone and no
        // new one is created.
        if (mForgotPassword != null && mForgotPassword.isRunning()) {
            //already running
            return;
        }

        // Each accepted request builds a new task and callback, replacing the previous reference
        // held in the field.
        mForgotPassword = new ForgotPassword(this);
        mForgotPassword.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                //show loading overlay
                if (mLoadingViewOverlay == null) {
                    // The overlay is attached once and reused on later requests, while its
                    // listener and idle handler are set again on every run.
                    mLoadingViewOverlay = LoadingView.attachToActivity(ForgotPasswordActivity.this, true);
                }

                mLoadingViewOverlay.setLoadingViewListener(ForgotPasswordActivity.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
                mLoadingViewOverlay.setIdleStateListener(new LoadingView.IdleStateListener(){

                    @Override
                    public void OnIdleButtonClick(LoadingView view){
                        super.OnIdleButtonClick(view);

                        // The idle button retries by calling doForgotPassword directly, which
                        // skips the empty-field check and rereads the current username.
                        doForgotPassword();
                    }
                });

            }

            @Override
            public void onPostExecute(Response<Boolean> result) {

                // Hide overlay
                mLoadingViewOverlay.hide();

                // Status 1 with non-null data is a success. Any other status shows the message
                // from getExtra, and status 1 with null data falls back to the generic Error
                // string.
                if (result.getStatus() == 1) {
                    if (result.getData() != null) {
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.password_sent), Toast.LENGTH_SHORT).show();
                        // The screen closes only after a success, so after an error the user stays
                        // here and can retry.
                        finish();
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
        // The username text is read when the request starts and passed as the task's only
        // argument.
        mForgotPassword.executeAsync(username.getText().toString());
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
        // Same fixed value as the one returned by the other user screens in this package.
        return "3";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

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
        // Called when the overlay hides; if the request is still running at that point it is
        // cancelled, which ties the overlay's lifetime to the task.
        if(mForgotPassword != null && mForgotPassword.isRunning()){
            mForgotPassword.cancelAsync();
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
