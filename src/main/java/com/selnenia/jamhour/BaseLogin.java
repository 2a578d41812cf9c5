/*
 * Adds a login round trip to the core base activity: requestLogin keeps one callback and starts
 * LoginActivity, and a RESULT_OK result with the matching request code fires that callback before
 * the result is passed up.
 */
package com.selnenia.jamhour;

import android.content.Intent;

import com.selnenia.jamhour.ui.user.LoginActivity;

public class BaseLogin extends com.selnenia.core.common_resources.BaseActivity {
    protected static final int LOGIN_REQUEST_CODE = 32;
    private LoginCallback mLoginCallback;

    public void requestLogin(LoginCallback callback) {
        // Only the latest callback is kept; a second request made before the first returns
        // replaces it.
        mLoginCallback = callback;
        startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST_CODE);
    }

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mLoginCallback != null) {
                mLoginCallback.OnLoginFinished();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface LoginCallback {
        void OnLoginFinished();
    }
}
