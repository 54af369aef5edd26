/*
 * Runs a login flow with the Facebook SDK and returns RESULT_OK once every permission named in the
 * "scopes" intent extra has been granted, or RESULT_CANCELED on cancel, error, a null result or
 * any declined permission. onCreate loads the list and registers a callback on the LoginManager,
 * then starts the first round. Each round is a login request whose answer comes back through
 * onActivityResult and the CallbackManager into that callback. The callback trims the shared list
 * and calls logInWithPermissions again, so rounds repeat until nothing is left.
 */
package dorrorex.app.appInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import dorrorex.app.interfaces.ProviderAccessKt;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.platform.FacebookManager;
import dorrorex.app.platform.TaggedTree;
import dorrorex.app.platform.TrackingEvents;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class FacebookHandlingActivity extends Activity {
    private final Timber.Tree logger = new TaggedTree("FacebookHandlingActivity");
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Permissions still to be obtained, shared by onCreate, the callback, logInWithPermissions and
     * the save and restore methods. An empty list means the flow is done.
     */
    private ArrayList<String> requestedPermissions;

    @Override
    protected final void onCreate(Bundle state) {
        ArrayList<String> scopes;
        super.onCreate(state);
        // A missing "scopes" extra becomes an empty list, so the first logInWithPermissions call
        // finishes at once with RESULT_OK.
        ArrayList stringArrayListExtra = getIntent().getStringArrayListExtra("scopes");
        if (stringArrayListExtra == null) {
            scopes = new ArrayList();
        } else {
            scopes = stringArrayListExtra;
        }
        this.requestedPermissions = scopes;
        // The same CallbackManager is passed to registerCallback and fed by onActivityResult. That
        // link is the only way login answers reach the callback below.
        CallbackManager create = CallbackManager.Factory.create();
        this.callbackManager = create;
        LoginManager instance = LoginManager.getInstance();
        this.loginManager = instance;
        LoginManager loginManager = this.loginManager;
        CallbackManager callbackManager = this.callbackManager;
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public final void onSuccess(LoginResult result) {
                // A null result is treated like a cancel rather than a success.
                if (result == null) {
                    FacebookHandlingActivity.this.setResult(Activity.RESULT_CANCELED);
                    FacebookHandlingActivity.this.finish();
                } else {
                    // Drop what was granted and ask for the rest
                    ArrayList list = FacebookHandlingActivity.access$getRequestedPermissions$p(FacebookHandlingActivity.this);
                    Set<String> recentlyGrantedPermissions = result.getRecentlyGrantedPermissions();
                    // Removing the granted names shrinks the shared list, so the next round asks
                    // only for what is still missing; a declined permission ends the flow as a
                    // cancel.
                    list.removeAll(recentlyGrantedPermissions);
                    Set<String> recentlyDeniedPermissions = result.getRecentlyDeniedPermissions();
                    if (recentlyDeniedPermissions != null && !recentlyDeniedPermissions.isEmpty()) {
                        FacebookHandlingActivity.this.setResult(Activity.RESULT_CANCELED);
                        FacebookHandlingActivity.this.finish();
                        return;
                    }
                    // Starts the next round with the shrunk list. The round that finds the list
                    // empty reports RESULT_OK.
                    FacebookHandlingActivity.this.logInWithPermissions();
                }
            }

            @Override
            public final void onCancel() {
                FacebookHandlingActivity.this.setResult(Activity.RESULT_CANCELED);
                FacebookHandlingActivity.this.finish();
            }

            @Override
            public final void onError(FacebookException error) {
                // Before finishing, the error is wrapped in a FailureException and published on
                // the refresh events stream, so other parts of the app can observe it.
                ProviderAccessKt.getInterfaceContext(FacebookHandlingActivity.this).getRefreshEvents()
                        .onNext(new TrackingEvents.ErrorEvent("Facebook",
                        new FailureException(error, "session call failed", "facebook", false)));
                FacebookHandlingActivity.access$getLogger$p(FacebookHandlingActivity.this).e(error, "session call failed");
                FacebookHandlingActivity.this.setResult(Activity.RESULT_CANCELED);
                FacebookHandlingActivity.this.finish();
            }
        });
        // The first login request; its answer arrives later through onActivityResult.
        logInWithPermissions();
    }

    // Read permissions are requested before publish permissions
    public final void logInWithPermissions() {
        // Worked case: with [A, B] where only B is a publish permission, round one asks for read
        // [A]. Once A is granted the list is [B], so round two asks for publish [B]. After B is
        // granted the list is empty, and the next call finishes with RESULT_OK.
        ArrayList<String> arrayList = this.requestedPermissions;
        if (arrayList.isEmpty()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            FacebookManager facebookManager = ProviderAccessKt.getInterfaceContext((Activity) this).getFacebookManager();
            ArrayList<String> arrayList2 = this.requestedPermissions;
            Collection arrayList3 = new ArrayList();
            // Collects the entries the FacebookManager does not classify as publish permissions.
            // Any such entry sends this round to logInWithReadPermissions.
            for (Object next : arrayList2) {
                if (!facebookManager.isPublishPermission((String) next)) {
                    arrayList3.add(next);
                }
            }
            List list = (List) arrayList3;
            if (!list.isEmpty()) {
                LoginManager loginManager = this.loginManager;
                loginManager.logInWithReadPermissions((Activity) this, (Collection) list);
                return;
            }
            // Reached only when every remaining entry is a publish permission.
            ArrayList<String> arrayList4 = this.requestedPermissions;
            Collection arrayList5 = new ArrayList();
            for (Object next2 : arrayList4) {
                if (facebookManager.isPublishPermission((String) next2)) {
                    arrayList5.add(next2);
                }
            }
            List list2 = (List) arrayList5;
            if (!list2.isEmpty()) {
                LoginManager loginManager2 = this.loginManager;
                loginManager2.logInWithPublishPermissions((Activity) this, (Collection) list2);
                return;
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManager callbackManager = this.callbackManager;
        // Without this forwarding, the registered callback never runs and the activity never
        // finishes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> arrayList = this.requestedPermissions;
        // Saves the remaining permissions under the same key as the intent extra, so a recreated
        // activity resumes from what is still missing.
        outState.putStringArrayList("scopes", arrayList);
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<String> scopes;
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList stringArrayList = savedInstanceState.getStringArrayList("scopes");
        if (stringArrayList == null) {
            scopes = new ArrayList();
        } else {
            scopes = stringArrayList;
        }
        // This runs after onCreate, so the saved list replaces the one onCreate read from the
        // intent.
        this.requestedPermissions = scopes;
    }

    /**
     * Static accessor that lets the anonymous callback reach the private logger.
     */
    public static final /* synthetic */ Timber.Tree access$getLogger$p(FacebookHandlingActivity facebookHandlingActivity) {
        return facebookHandlingActivity.logger;
    }

    /**
     * Hands the callback the live list rather than a copy, so its removeAll changes what
     * logInWithPermissions reads next.
     */
    public static final /* synthetic */ ArrayList access$getRequestedPermissions$p(FacebookHandlingActivity facebookHandlingActivity) {
        ArrayList<String> arrayList = facebookHandlingActivity.requestedPermissions;
        return arrayList;
    }
}
