/*
 * Completes a Branch link lookup from the response to a request sent without following redirects.
 * A transport failure, or a response with no Location header, becomes a Result.Failure carrying
 * the app's internal-issue message. Otherwise the Location is mapped to a DeepLink through the
 * resolver and returned as a Result.Success. Each call to onFailure or onResponse invokes the
 * stored callback once.
 */
package dorrorex.app.appManager;

import android.content.res.Resources;
import android.net.Uri;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import dorrorex.app.R;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.platform.DeepLink;
import dorrorex.app.platform.Result;

import java.io.IOException;

public final class RedirectCallback implements Callback {
	final BranchLinkResolver resolver;
	final Function1 callback;

	RedirectCallback(BranchLinkResolver resolver, Function1 callback) {
		this.resolver = resolver;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Call call, IOException exception) {
		Intrinsics.checkParameterIsNotNull(call, "call");
		Intrinsics.checkParameterIsNotNull(exception, "exception");

		Function1 callback = this.callback;
		FailureException.FailureCompanion companion = FailureException.Companion;
		Resources context = BranchLinkResolver.getContext(this.resolver).getResources();

		Throwable cause = exception;
		Intrinsics.checkParameterIsNotNull(context, "resources");
		Intrinsics.checkParameterIsNotNull(cause, "cause");
		// The user-facing text comes from the resources of the resolver's app context.
		String string = context.getString(R.string.error_internalIssue);
		Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.error_internalIssue)");
		// The exception's message becomes the developer message, and an empty string is used when
		// it has none.
		String message = cause.getMessage();
		if (message == null) {
			message = "";
		}
		FailureException failureException = new FailureException(cause, string, message, false, 8, null);
		Result.Failure failure = new Result.Failure(failureException);
		callback.invoke(failure);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		Intrinsics.checkParameterIsNotNull(call, "call");
		Intrinsics.checkParameterIsNotNull(response, "response");

		// The status code is not checked, so any response that carries Location is treated as the
		// resolved link.
		String location = response.header("Location");
		if (location == null) {
			Function1 callback = this.callback;
			FailureException.FailureCompanion companion = FailureException.Companion;
			Resources context = BranchLinkResolver.getContext(this.resolver).getResources();
			Intrinsics.checkParameterIsNotNull(context, "resources");
			Intrinsics.checkParameterIsNotNull("Location was empty", "developerMessage");
			String string = context.getString(R.string.error_internalIssue);
			Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.error_internalIssue)");
			FailureException failureException = new FailureException(null, string, "Location was empty", false, 9, null);
			Result.Failure failure = new Result.Failure(failureException);
			callback.invoke(failure);
			return;
		}
		// Location is parsed as given and is not resolved against the request URL before mapping.
		Uri uri = Uri.parse(location);
		Function1 callback = this.callback;
		Intrinsics.checkExpressionValueIsNotNull(uri, "resolvedUrl");
		DeepLink link = BranchLinkResolver.resolveUri(this.resolver, uri);
		callback.invoke(new Result.Success(link));
	}
}
