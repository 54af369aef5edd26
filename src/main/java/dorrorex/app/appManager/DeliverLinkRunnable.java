/*
 * Posted to the handler by resolveLink for hosts outside the Branch domains. It maps the URI and
 * always hands the callback a Success, since this path has no failure case.
 */
package dorrorex.app.appManager;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import dorrorex.app.platform.Result;

final class DeliverLinkRunnable implements Runnable {
	final BranchLinkResolver resolver;
	final Function1 callback;
	final Uri uri;

	@Override
	public final void run() {
		Result.Success success = new Result.Success(BranchLinkResolver.resolveUri(this.resolver, this.uri));
		this.callback.invoke(success);
	}

	DeliverLinkRunnable(BranchLinkResolver resolver, Function1 callback, Uri uri) {
		this.resolver = resolver;
		this.callback = callback;
		this.uri = uri;
	}
}
