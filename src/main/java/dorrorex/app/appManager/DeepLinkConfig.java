/*
 * Holds the custom URI schemes and web hosts passed in, a fixed set of sport-type slugs, and
 * helpers that turn a string into a typed Id.
 */
package dorrorex.app.appManager;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.o.extensions.StringKt;

import java.util.Set;

public final class DeepLinkConfig {
	public static final Companion Companion = new Companion((byte) 0);
	static final Set<String> SPORT_TYPES = SetsKt.setOf("biking", "boating", "coral-bleaching", "cycling", "diving", "fishing", "golfing", "kitesurfing", "paddleboarding", "skateboarding", "snow-sports", "surfing");
	final Set<String> customSchemes;
	final Set<String> webHosts;

	public DeepLinkConfig(Set<String> customSchemes, Set<String> webHosts) {
		Intrinsics.checkParameterIsNotNull(customSchemes, "customSchemes");
		Intrinsics.checkParameterIsNotNull(webHosts, "webHosts");
		this.customSchemes = customSchemes;
		this.webHosts = webHosts;
	}

	public static Id toExpertId(String receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		// Returns null when StringKt.emptyToNull yields null for the string. Otherwise the string
		// is kept as the identifier, so "42" becomes Id("42", EXPERT).
		return StringKt.emptyToNull(receiver) != null ? new Id(receiver, IdType.EXPERT) : null;
	}

	public static Id toPostId(String receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		// Same rule as toExpertId, with type POST.
		return StringKt.emptyToNull(receiver) != null ? new Id(receiver, IdType.POST) : null;
	}

	public static Id toUserId(String receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		// Same rule again, with type USER.
		return StringKt.emptyToNull(receiver) != null ? new Id(receiver, IdType.USER) : null;
	}

	public static final class Companion {
		private Companion() {
		}

		public /* synthetic */ Companion(byte b) {
			this();
		}
	}
}
