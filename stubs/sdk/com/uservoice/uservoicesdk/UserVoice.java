/*
 * Stand-in for the UserVoice SDK (its service is not served here): a plain feedback screen, a
 * dialog that says where feedback goes, once init has given it the site.
 */
package com.uservoice.uservoicesdk;

import android.app.AlertDialog;
import android.content.Context;

public final class UserVoice {
    private static Config config;

    private UserVoice() {
    }

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchUserVoice(Context context) {
        if (config == null) throw new IllegalStateException("UserVoice.init was not called");
        // Only a dialog; the SDK opens its own feedback and help screens instead.
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setMessage("Send your feedback to " + config.getSite())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
