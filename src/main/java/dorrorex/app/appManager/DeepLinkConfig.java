package dorrorex.app.appManager;

import e.a.z;
import e.f.b.j_2;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.o.extensions.StringKt;

import java.util.Set;

public final class DeepLinkConfig {
	public static final Companion Companion = new Companion((byte) 0);
	/**
	 * Fixed set of sport slugs, kept as a static constant shared by every instance.
	 */
	static final Set<String> SPORT_TYPES = z.a("biking", "boating", "coral-bleaching", "cycling", "diving", "fishing", "golfing", "kitesurfing", "paddleboarding", "skateboarding", "snow-sports", "surfing");
	final Set<String> customSchemes;
	final Set<String> webHosts;

	/**
	 * Both sets are stored as given and must be non-null.
	 */
	public DeepLinkConfig(Set<String> customSchemes, Set<String> webHosts) {
		j_2.b(customSchemes, "customSchemes");
		j_2.b(webHosts, "webHosts");
		this.customSchemes = customSchemes;
		this.webHosts = webHosts;
	}

	public static Id toExpertId(String receiver) {
		j_2.b(receiver, "$receiver");
		// A null or empty receiver yields null instead of an Id; the other two converters follow
		// the same rule.
		return StringKt.emptyToNull(receiver) != null ? new Id(receiver, IdType.EXPERT) : null;
	}

	public static Id toPostId(String receiver) {
		j_2.b(receiver, "$receiver");
		return StringKt.emptyToNull(receiver) != null ? new Id(receiver, IdType.POST) : null;
	}

	public static Id toUserId(String receiver) {
		j_2.b(receiver, "$receiver");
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
