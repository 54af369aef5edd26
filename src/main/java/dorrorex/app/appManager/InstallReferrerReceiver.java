/*
 * Receives install referrer broadcasts, logs the intent at debug level, and hands the same context
 * and intent to two receivers in turn.
 */
package dorrorex.app.appManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.branch.referral.InstallListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link BroadcastReceiver} that forwards install referrer broadcasts to the analytics receivers.
 */

public final class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(intent, "intent");
		Log.d("InstallReferrerReceiver", String.valueOf(intent));
		// New receiver instances are made for each broadcast. Google Analytics campaign tracking
		// runs before Branch's InstallListener.
		new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
		new InstallListener().onReceive(context, intent);
	}
}
