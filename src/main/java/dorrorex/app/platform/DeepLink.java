/*
 * Models a deep link as one of two final value types: AppDeepLink wrapping an AppLink, or
 * OtherDeepLink wrapping a raw Uri. The private constructor keeps out any subclass other than the
 * nested ones, since only they can reach it. Each type compares, hashes and prints by its single
 * field, so two links with equal contents are equal.
 */
package dorrorex.app.platform;

import android.net.Uri;

import dorrorex.app.model.AppLink;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeepLink
{
	private DeepLink() {}


	public static final class AppDeepLink extends DeepLink
	{
		public final AppLink link;

		public AppDeepLink(AppLink link)
		{
			// Throws if link is null; the parameter name reported in that error is "url" as
			// written.
			Intrinsics.checkParameterIsNotNull(link, "url");
			this.link = link;
		}

		public final boolean equals(Object obj)
		{
			if (this != obj)
			{
				if (obj instanceof AppDeepLink)
				{
					AppDeepLink appDeepLink = (AppDeepLink) obj;
					if (Intrinsics.areEqual(this.link, appDeepLink.link))
					{
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public final int hashCode()
		{
			AppLink appLink = this.link;
			return appLink != null ? appLink.hashCode() : 0;
		}

		public final String toString()
		{
			return "App(url=" + this.link + ")";
		}
	}

	public static final class OtherDeepLink extends DeepLink
	{
		public final Uri uri;

		public OtherDeepLink(Uri uri)
		{
			// Throws if uri is null, reporting the parameter name "url".
			Intrinsics.checkParameterIsNotNull(uri, "url");
			this.uri = uri;
		}

		public final boolean equals(Object obj)
		{
			if (this != obj)
			{
				if (obj instanceof OtherDeepLink)
				{
					OtherDeepLink otherDeepLink = (OtherDeepLink) obj;
					if (Intrinsics.areEqual(this.uri, otherDeepLink.uri))
					{
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public final int hashCode()
		{
			Uri uri = this.uri;
			return uri != null ? uri.hashCode() : 0;
		}

		public final String toString()
		{
			return "Other(url=" + this.uri + ")";
		}
	}
}
