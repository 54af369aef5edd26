/*
 * Place of a flat list position within its section, recorded by SectionedListAdapter.
 */
package eu.callevo.fleet.list;

public enum SectionPosition
{
	FIRST_IN_SECTION, FOOTER_VIEW, HEADER_VIEW, INLINE_VIEW, ONLY_ITEM_IN_SECTION, NORMAL_ITEM, LAST_IN_SECTION
}
