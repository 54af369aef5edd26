package dorrorex.app.appManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import c.a.b.p;

import e.f.b.j_2;

/**
 * {@link BroadcastReceiver} that forwards install referrer broadcasts to the analytics receivers.
 */

public final class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		j_2.b(context, "context");
		j_2.b(intent, "intent");
		Log.d("InstallReferrerReceiver", String.valueOf(intent));
		// Each receiver gets its own new instance and the same intent, so the analytics receiver
		// runs before the one created on the next line.
		new com.google.android.gms.analytics.a_2().onReceive(context, intent);
		new p().onReceive(context, intent);
	}
}
