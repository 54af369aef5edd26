/*
 * Carries a failure about particular expert sessions, holding their ids beside the user and
 * developer messages kept by FailureException.
 */
package dorrorex.app.platform;

import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.ids.Id;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ExpertSessionFailureException
	extends FailureException
{
	private final Set<Id> expertSessionIds;

	public ExpertSessionFailureException(String developerMessage, Set<Id> expertSessionIds, String userMessage)
	{
		super(null, userMessage, developerMessage, false);

		// These null checks run after the super call, which Java requires to come first, so the
		// messages are already passed up before a check can throw.
		Intrinsics.checkParameterIsNotNull(developerMessage, "developerMessage");
		Intrinsics.checkParameterIsNotNull(expertSessionIds, "expertSessionIds");
		Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
		this.expertSessionIds = expertSessionIds;
	}

	public final Set<Id> getExpertSessionIds()
	{
		return this.expertSessionIds;
	}

	public final String toString()
	{
		// Joins the ids with ", " and a limit of -1, which in Kotlin means no limit, so every id
		// is printed and the "..." text is never used.
		return "FailureException { developerMessage: " + getDeveloperMessage() + ", expertSessionIds: " + kotlin.collections.CollectionsKt.joinToString((Iterable) this.expertSessionIds, (CharSequence) ", ", "", "", -1, "...", null) + ", isPermanent: " + isPermanent() + ", userMessage: " + getUserMessage() + " }";
	}
}
