/*
 * A Kotlin function reference bound to one Uri. Invoking it with a parameter name returns that
 * URI's query parameter value, and getName, getOwner and getSignature describe
 * Uri.getQueryParameter for reflection.
 */
package dorrorex.app.appManager;

import android.net.Uri;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class QueryParamGetter extends FunctionReference implements Function1 {
	@Override
	public final Object invoke(Object p1) {
		// receiver is the Uri given to the constructor; an argument that is not a String makes the
		// cast throw.
		return ((Uri) receiver).getQueryParameter((String) p1);
	}

	QueryParamGetter(Uri uri) {
		super(1, uri);
	}

	@Override
	public final String getName() {
		return "getQueryParameter";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Uri.class);
	}

	@Override
	public final String getSignature() {
		return "getQueryParameter(Ljava/lang/String;)Ljava/lang/String;";
	}
}
