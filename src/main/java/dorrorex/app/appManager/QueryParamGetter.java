package dorrorex.app.appManager;

import android.net.Uri;

import e.f.a.b_2;
import e.f.b.i_2;
import e.f.b.q;
import e.h.d_2;

/**
 * Wraps Uri.getQueryParameter as a one-argument function bound to the Uri passed to the
 * constructor.
 */
final class QueryParamGetter extends i_2 implements b_2<String, String> {
	@Override
	public final String invoke(String p1) {
		// Returns null when the parameter is absent.
		return ((Uri) receiver).getQueryParameter(p1);
	}

	QueryParamGetter(Uri uri) {
		super(1, uri);
	}

	@Override
	public final String getName() {
		return "getQueryParameter";
	}

	@Override
	public final d_2 getOwner() {
		return q.a(Uri.class);
	}

	@Override
	public final String getSignature() {
		return "getQueryParameter(Ljava/lang/String;)Ljava/lang/String;";
	}
}
