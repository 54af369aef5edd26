/*
 * Stand-in for the Facebook SDK's LoginManager (see com/facebook/FacebookSdk.java). No Facebook
 * account can be reached here: a log-in request ends in onCancel, as when the user backs out of the
 * Facebook dialog, unless a test has set the account with setTestAccount(token); then the request
 * succeeds with that token and the permissions asked for.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static String testAccountToken;

    /** The callbacks registered through a CallbackManager. */
    public static final class Callbacks implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Always false in this stub; the SDK's manager consumes the login activity's result
            // and calls back from there.
            return false;
        }
    }

    private Callbacks callbacks;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Only a test's own call sets the account that a log-in request gets. */
    public static void setTestAccount(String token) {
        testAccountToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks = (Callbacks) callbackManager;
        callbacks.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    private void logIn(Collection<String> permissions) {
        // Answers at once, before any activity starts; the SDK calls back only after its login
        // activity returns through onActivityResult.
        if (callbacks == null || callbacks.callback == null) return;
        if (testAccountToken == null) {
            callbacks.callback.onCancel();
            return;
        }
        Set<String> granted = new HashSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) granted.addAll(current.getPermissions());
        AccessToken token = new AccessToken(testAccountToken, granted);
        AccessToken.setCurrentAccessToken(token);
        // Every permission asked for is granted, so none is denied.
        callbacks.callback.onSuccess(new LoginResult(token, new HashSet<>(permissions), new HashSet<>()));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
