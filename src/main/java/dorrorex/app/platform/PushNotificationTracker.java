/*
 * Holds a process-wide instance set when the class is first initialized, and the
 * OpenedNotification value type carrying the Uri of an opened push notification, which
 * DeepLinkSource streams.
 */
package dorrorex.app.platform;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class PushNotificationTracker
{
	public static PushNotificationTracker instance = null;

	static
	{
		// The constructor assigns instance itself, so this static block is what fills it when the
		// class is first loaded.
		new PushNotificationTracker();
	}

	private PushNotificationTracker()
	{
		instance = this;
	}

	/**
	 * Compares, hashes and prints by its url alone, so notifications with equal Uris are equal.
	 */
	public static final class OpenedNotification
	{
		public final Uri url;

		public OpenedNotification(Uri url)
		{
			Intrinsics.checkParameterIsNotNull(url, "url");
			this.url = url;
		}

		public final boolean equals(Object obj)
		{
			if (this != obj)
			{
				if (obj instanceof OpenedNotification)
				{
					OpenedNotification didOpenPushNotification = (OpenedNotification) obj;
					if (Intrinsics.areEqual(this.url, didOpenPushNotification.url))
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
			Uri uri = this.url;
			return uri != null ? uri.hashCode() : 0;
		}

		public final String toString()
		{
			return "DidOpenPushNotification(url=" + this.url + ")";
		}
	}
}
