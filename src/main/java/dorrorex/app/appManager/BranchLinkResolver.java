package dorrorex.app.appManager;

import android.net.Uri;
import android.os.Handler;

import c.a.b.d_2;
import c.a.b.f_2;

import e.f.a.b_2;
import e.f.b.j_2;
import e.m;

import dorrorex.app.model.AppLink;
import dorrorex.app.model.Reference;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.platform.ActionCallback;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.DeepLink;
import dorrorex.app.platform.Result;

import j.a.a_2;

import org.json.JSONObject;

public final class BranchLinkResolver implements d_2.e_2 {

	public static final Companion Companion = new Companion((byte) 0);
	private static final a_2.b_2 LOG;

	static {
		a_2.b_2 logSink = a_2.a("LinkResolver");
		if (logSink == null) {
			j_2.a();
		}
		LOG = logSink;
	}

	final d_2 branch;
	b_2<? super Result<? extends DeepLink>, m> pendingCallback;
	ActionCallback completionListener;
	final AppComponent context;
	final Handler handler;
	private Runnable pendingTimeout;

	public BranchLinkResolver(AppComponent context) {
		j_2.b(context, "context");
		this.context = context;
		this.branch = d_2.a(context.getAppContext(), context.getDeepLinkRouter().branchKey);
		this.handler = new Handler(context.getLooper());
		branch.c();
		branch.e();
		context.getDeepLinkRouter().environment.isTestStage();
	}

	public static final DeepLink resolveUri(BranchLinkResolver resolver, Uri uri) {
		return resolver.toExternalLink(uri);
	}

	public static final void startSessionFor(BranchLinkResolver resolver) {
		resolver.startSession();
	}

	public static final AppComponent getContext(BranchLinkResolver resolver) {
		return resolver.context;
	}

	public static final void checkSessionFor(BranchLinkResolver resolver) {
		resolver.checkSession();
	}

	public static final d_2 getBranch(BranchLinkResolver resolver) {
		return resolver.branch;
	}

	private final void cancelTimeout() {
		Runnable runnable = this.pendingTimeout;
		if (runnable != null) {
			this.handler.removeCallbacks(runnable);
			this.pendingTimeout = null;
		}
	}

	final void startSession() {
		cancelTimeout();
		this.branch.a((d_2.e_2) this);
	}

	@Override
	public final void a(JSONObject object, f_2 error) {
		// Null error means success; any error schedules a retry and leaves pendingCallback in
		// place for a later success.
		Uri uri = null;
		cancelTimeout();
		if (error != null) {
			LOG.c("Branch failed with error: " + error);
			// Retry the session after a delay
			this.pendingTimeout = new Runnable() {
				@Override
				public final void run() {
					BranchLinkResolver.this.startSession();
				}
			};
			// The retry runs 5000 ms later on the handler's looper; cancelTimeout at the start of
			// startSession and here keeps at most one retry queued.
			this.handler.postDelayed(this.pendingTimeout, 5000L);
			return;
		}

		// The callback is taken and cleared before use, so a later session result cannot deliver
		// to it again.
		b_2<? super Result<? extends DeepLink>, m> callback = this.pendingCallback;
		this.pendingCallback = null;
		if (object != null) {
			// The path keys are tried in order: Android deeplink path, then generic deeplink path,
			// then desktop URL.
			String optString = object.optString("$android_deeplink_path", null);
			if (optString == null) {
				optString = object.optString("$deeplink_path", null);
			}
			if (optString == null) {
				optString = object.optString("$desktop_url", null);
			}

			if (optString != null)
				uri = Uri.parse(optString);
		}
		if (callback != null) {
			DeepLink link;
			if (uri != null) {
				link = toExternalLink(uri);
			} else {
				// With no usable URL, the callback still succeeds, with a link that has no
				// reference.
				link = new DeepLink.AppDeepLink(new AppLink(Reference.NoReference.instance));
			}
			callback.invoke(new Result.Success<DeepLink>(link));
		}
	}

	private final DeepLink toExternalLink(Uri uri) {
		// URIs the push manager cannot map to an app link come back as OtherDeepLink.
		AppLink appLink = this.context.getPushManager().toAppLink(uri);
		if (appLink != null) {
			return new DeepLink.AppDeepLink(appLink);
		}
		return new DeepLink.OtherDeepLink(uri);
	}

	/**
	 * Keeps the SDK identity in line with the stored user: it sets the user id when someone is
	 * signed in, and calls i() when nobody is.
	 */
	final void checkSession() {
		Entity user = this.context.getBlobStore().getCurrentUser();
		if (user != null) {
			if (!d_2.h()) {
				this.branch.a(user.id.getIdentifier());
			}
		} else if (d_2.h()) {
			this.branch.i();
		}
	}

	private static final class Companion {
		private Companion() {
		}

		public /* synthetic */ Companion(byte b) {
			this();
		}
	}
}
