package dorrorex.app.appManager;

import android.content.res.Resources;
import android.net.Uri;

import e.f.a.b_2;
import e.f.b.j_2;

import g.ac;
import g.e_2;
import g.f_2;

import dorrorex.app.common.R;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.platform.DeepLink;
import dorrorex.app.platform.Result;

import java.io.IOException;

public final class RedirectCallback implements f_2 {
	final BranchLinkResolver resolver;
	final b_2 callback;

	RedirectCallback(BranchLinkResolver resolver, b_2 callback) {
		this.resolver = resolver;
		this.callback = callback;
	}

	/**
	 * Transport failures reach the callback as a Failure that carries the exception; a null
	 * exception message becomes an empty string.
	 */
	@Override
	public final void a(e_2 call, IOException exception) {
		j_2.b(call, "call");
		j_2.b(exception, "exception");

		b_2 callback = this.callback;
		FailureException.FailureCompanion companion = FailureException.Companion;
		Resources context = BranchLinkResolver.getContext(this.resolver).getResources();

		Throwable cause = exception;
		j_2.b(context, "resources");
		j_2.b(cause, "cause");
		String string = context.getString(R.string.error_internalIssue);
		j_2.a(string, "resources.getString(R.string.error_internalIssue)");
		String message = cause.getMessage();
		if (message == null) {
			message = "";
		}
		FailureException failureException = new FailureException(cause, string, message, false, 8, null);
		Result.Failure failure = new Result.Failure(failureException);
		callback.invoke(failure);
	}

	@Override
	public final void a(e_2 call, ac response) {
		j_2.b(call, "call");
		j_2.b(response, "response");

		// The redirect target is read from the Location header; if it is missing, the callback
		// gets a Failure with a fixed developer message.
		String location = response.a("Location");
		if (location == null) {
			b_2 callback = this.callback;
			FailureException.FailureCompanion companion = FailureException.Companion;
			Resources context = BranchLinkResolver.getContext(this.resolver).getResources();
			j_2.b(context, "resources");
			j_2.b("Location was empty", "developerMessage");
			String string = context.getString(R.string.error_internalIssue);
			j_2.a(string, "resources.getString(R.string.error_internalIssue)");
			FailureException failureException = new FailureException(null, string, "Location was empty", false, 9, null);
			Result.Failure failure = new Result.Failure(failureException);
			callback.invoke(failure);
			return;
		}
		// The Location value is resolved through the resolver into an app or other deep link.
		Uri uri = Uri.parse(location);
		b_2 callback = this.callback;
		j_2.a(uri, "resolvedUrl");
		DeepLink link = BranchLinkResolver.resolveUri(this.resolver, uri);
		callback.invoke(new Result.Success(link));
	}
}
