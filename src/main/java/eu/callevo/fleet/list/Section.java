/*
 * Holds one section of a sectioned list: an optional header view, an optional footer view and a
 * list of items, which may include View instances shown inline. SectionedListAdapter reads these
 * package-private fields directly, and Builder copies its three references into a new Section on
 * build.
 */
package eu.callevo.fleet.list;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

public final class Section
{
	@Nullable
	View header;

	@Nullable
	View footer;

	/**
	 * The adapter skips null entries and logs a warning for each one.
	 */
	@Nullable
	List<Object> items;

	@Nullable
	public final View getHeader()
	{
		return this.header;
	}

	public final void setHeader(@Nullable final View header)
	{
		this.header = header;
	}

	@Nullable
	public final View getFooter()
	{
		return this.footer;
	}

	@Nullable
	@SuppressWarnings({"unchecked", "UnusedDeclaration"})
	public final List getItems()
	{
		return this.items;
	}

	@SuppressWarnings("UnusedDeclaration")
	public final void setItems(@Nullable final List items)
	{
		this.items = items;
	}

	public final static class Builder
	{
		private View header;

		private View footer;

		private List items;

		public final Section build()
		{
			final Section section = new Section();
			section.header = this.header;
			section.footer = this.footer;
			section.items = this.items;
			return section;
		}

		public final Builder setHeader(final View header)
		{
			this.header = header;
			return this;
		}

		public final Builder setFooter(final View footer)
		{
			this.footer = footer;
			return this;
		}

		public final Builder setItems(@SuppressWarnings("rawtypes") final List items)
		{
			this.items = items;
			return this;
		}
	}
}
