/*
 * Flattens a list of sections into one RecyclerView list, where each section gives its header
 * view, then its non-null items, then its footer view. setSectionsWithChanges gives integer view
 * types to each distinct external View and each item class, records a SectionPosition for each
 * flat position and rebuilds the flat item list. It then notifies the RecyclerView, either with
 * the given change ranges or with a full refresh. Item classes need an ItemAdapter from
 * registerViewAdapter before sections containing them are set; these adapters create and bind
 * holders, while external views are wrapped in ExternalViewHolder.
 */
package eu.callevo.fleet.list;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Triple;
import timber.log.Timber;
import dorrorex.app.platform.TaggedTree;

import static eu.callevo.fleet.util.CollectionUtils.addNonNull;
import static eu.callevo.fleet.util.CollectionUtils.isNullOrEmpty;
import static eu.callevo.fleet.util.CollectionUtils.sizeOrZero;

@SuppressLint("DefaultLocale")
public final class SectionedListAdapter extends RecyclerView.Adapter
{
	/**
	 * Fallback used by getItemId for any item class with no entry in idProviders.
	 */
	private final ItemIdProvider defaultIdProvider = new IdentityIdFunction();

	private final Timber.Tree logger = new TaggedTree("ListAdapter");

	/**
	 * Keyed by exact item class, because lookups use getClass(), so a subclass does not pick up
	 * its superclass's provider.
	 */
	private final Map<Class<?>, ItemIdProvider> idProviders = new HashMap<>();

	/**
	 * typeIds and viewTypeByView draw numbers from one count of both maps plus one, and neither
	 * map loses entries, so item types and view types never collide.
	 */
	private final Map<Class<?>, Integer> typeIds = new HashMap<>(10);

	private final Map<Class<?>, ItemAdapter> viewAdapters = new HashMap<>(10);

	/**
	 * The same adapters keyed by their assigned view type, used when creating holders and when
	 * decorating; external view types have no entry here.
	 */
	private final Map<Integer, ItemAdapter> viewAdaptersByType = new HashMap<>(10);

	/**
	 * viewTypeByView and viewByType map each registered external view and its view type in both
	 * directions; onCreateViewHolder uses viewByType to tell external types from item types.
	 */
	private final Map<View, Integer> viewTypeByView = new HashMap<>(4);

	private final Map<Integer, View> viewByType = new HashMap<>(4);

	private ItemOffsetsListener listener;

	/**
	 * Flat list rebuilt by setSectionsWithChanges; it is null until the first call.
	 */
	private List<Object> items;

	/**
	 * SectionPosition for each flat position, which onDrawOver reads using the holder's adapter
	 * position.
	 */
	private Map<Integer, SectionPosition> positionTypes;

	@NonNull private ItemActionListener dividerRule = new SectionDividerRule();

	/**
	 * Created and attached to the RecyclerView only on the first setSectionsWithChanges call, so
	 * later calls do not add it again.
	 */
	private RecyclerView.ItemDecoration itemDecoration;

	public SectionedListAdapter()
	{
		// With stable ids, RecyclerView matches holders across updates by getItemId and not only
		// by position.
		setHasStableIds(true);
	}

	/**
	 * Keys follow the order in which the flat list is built: header, then non-null items, then
	 * footer. Example: a section with a header and items [a, b, c] gives 0 HEADER_VIEW, 1
	 * FIRST_IN_SECTION, 2 NORMAL_ITEM (or INLINE_VIEW if b is a View) and 3 LAST_IN_SECTION.
	 */
	private void buildPositionTypes(final List<Section> listSectionList)
	{
		// This is only the initial capacity; the map grows past it for larger sections.
		this.positionTypes = new HashMap<>(sizeOrZero(listSectionList) * 12);

		int position = 0;

		final int numSections = sizeOrZero(listSectionList);

		for (int sectionIndex = 0; sectionIndex < numSections; sectionIndex++) {
			final Section currentSection = listSectionList.get(sectionIndex);

			// place section header
			if (currentSection.header != null) {
				this.positionTypes.put(position, SectionPosition.HEADER_VIEW);
				position++;
			}

			final List<Object> items = currentSection.items;

			if (items != null) {
				// for each section data item add a separate position type
				final int numItems = items.size();

				for (int itemIndex = 0; itemIndex < numItems; itemIndex++) {
					final Object item = items.get(itemIndex);

					if (item != null) {
						// The first and last checks use the index in the raw list, nulls included,
						// while position counts only non-null items.
						if (itemIndex == 0 && numItems == 1)
							this.positionTypes.put(position, SectionPosition.ONLY_ITEM_IN_SECTION);
						else if (itemIndex == 0)
							this.positionTypes.put(position, SectionPosition.FIRST_IN_SECTION);
						else if (itemIndex == (numItems - 1))
							this.positionTypes.put(position, SectionPosition.LAST_IN_SECTION);
						else {
							// Only middle items are checked for View, so a View at the first or
							// last index gets FIRST_IN_SECTION or LAST_IN_SECTION.
							final boolean isInlineView = item instanceof View;
							this.positionTypes.put(position, isInlineView ? SectionPosition.INLINE_VIEW : SectionPosition.NORMAL_ITEM);
						}

						// only non-null items take a position
						position++;
					}
				}
			}

			// place section footer
			if (currentSection.footer != null) {
				this.positionTypes.put(position, SectionPosition.FOOTER_VIEW);
				position++;
			}
		}
	}

	/**
	 * Gives each item class found in the sections a view type and binds that type to the class's
	 * registered ItemAdapter. View items and nulls are skipped, because views already got their
	 * types in registerView.
	 */
	private void registerItemTypes(final List<Section> listSectionList)
	{

		final int numSections = sizeOrZero(listSectionList);

		for (int sectionIndex = 0; sectionIndex < numSections; sectionIndex++)
		{
			final Section currentSection = listSectionList.get(sectionIndex);

			if (currentSection == null)
			{
				throw new IllegalArgumentException(String.format("ListSection at index %d was null!", sectionIndex));
			}

			final List<Object> currentSectionData = currentSection.items;

			if (isNullOrEmpty(currentSectionData)) continue;

			final int numItems = currentSectionData.size();

			for (int itemIndex = 0; itemIndex < numItems; itemIndex++)
			{
				final Object dataItem = currentSectionData.get(itemIndex);

				if (dataItem == null) {
					this.logger.w(String.format("found null object at section: %d item: %d", sectionIndex, itemIndex));
					continue;
				}

				if (dataItem instanceof View) continue;

				final Class<?> adapterClass = dataItem.getClass();

				if (typeIds.containsKey(adapterClass) == false)
				{
					// Example: with two external views and one item class already registered, the
					// next class gets 2 + 1 + 1 = 4.
					final int viewType = viewTypeByView.size() + typeIds.size() + 1;
					final ItemAdapter adapter = this.viewAdapters.get(adapterClass);

					// Throws while the sections are being set, so a missing adapter shows up
					// before any holder is created.
					if (adapter == null)
						throw new IllegalStateException("there is no ViewAdapter registered for object type " + adapterClass.getName());

					this.viewAdaptersByType.put(viewType, adapter);
					typeIds.put(adapterClass, viewType);
				}
			}
		}
	}

	/**
	 * The index is a flat position that counts headers and footers.
	 */
	public final Object getItem(final int index)
	{
		return this.items.get(index);
	}

	@Override
	public final long getItemId(final int position)
	{
		// Looks up the provider by the item's exact class and falls back to defaultIdProvider;
		// header, footer and inline views take this path too.
		final Object dataObject = this.items.get(position);
		final ItemIdProvider idFunction = this.idProviders.get(dataObject.getClass());
		return idFunction != null ? idFunction.getId(dataObject) : this.defaultIdProvider.getId(dataObject);
	}

	/**
	 * Uses equals and returns -1 when the item is not in the flat list.
	 */
	public final int indexOfItem(final Object item)
	{
		return this.items.indexOf(item);
	}

	@Override
	public final int getItemViewType(final int position)
	{
		// Views resolve through viewTypeByView and other items through their class. A lookup miss
		// returns null, and unboxing that null throws NullPointerException.
		final Object dataObject = this.items.get(position);
		return dataObject instanceof View ? this.viewTypeByView.get(dataObject) : typeIds.get(dataObject.getClass());
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// External view types are checked first. One holder for each external view is cached in
		// its tag, so creating that type again returns the same holder.
		@Nullable final View sectionTypeView = this.viewByType.get(viewType);

		if (sectionTypeView != null)
		{
			ExternalViewHolder viewHolder = (ExternalViewHolder) sectionTypeView.getTag(ListResources.Ids.tag_viewholder);

			if (viewHolder == null)
			{
				viewHolder = new ExternalViewHolder(sectionTypeView);
				sectionTypeView.setTag(ListResources.Ids.tag_viewholder, viewHolder);
			}

			return viewHolder;
		}

		final ItemAdapter adapter = this.viewAdaptersByType.get(viewType);

		if (adapter == null)
		{
			throw new IllegalStateException("no ViewAdapter found for itemtype: " + viewType);
		}

		return adapter.onCreateViewHolder(parent);
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// External views come fully built, so only item holders are bound, using the adapter
		// registered for the item's class.
		if ((holder instanceof ExternalViewHolder) == false) {
			final Object dataItem = this.items.get(position);
			final ItemAdapter adapter = this.viewAdapters.get(dataItem.getClass());
			adapter.onBindViewHolder(dataItem, holder);
		}
	}

	/**
	 * Gives a view seen for the first time the next free type number; a view seen again keeps its
	 * first type.
	 */
	private void registerView(@Nullable final View view)
	{

		if (view != null && this.viewTypeByView.containsKey(view) == false)
		{
			final Integer viewType = this.viewTypeByView.size() + typeIds.size() + 1;
			this.viewTypeByView.put(view, viewType);
			this.viewByType.put(viewType, view);
		}
	}

	@SuppressWarnings("unused")
	public final void registerIdProvider(final Class<?> adapterClass, final ItemIdProvider function)
	{
		// Read on every getItemId call; it replaces any earlier provider for the same class.
		this.idProviders.put(adapterClass, function);
	}

	public final void registerViewAdapter(final Class<?> targetType, final ItemAdapter viewAdapter)
	{
		// Must happen before sections with items of targetType are set, or registerItemTypes
		// throws IllegalStateException.
		this.viewAdapters.put(targetType, viewAdapter);
	}

	@Override
	public final int getItemCount()
	{
		return sizeOrZero(this.items);
	}

	public final void setSections(final List<Section> sectionList, @NonNull final RecyclerView listView)
	{
		// With no changes, setSectionsWithChanges falls back to notifyDataSetChanged.
		this.setSectionsWithChanges(sectionList, listView, null);
	}

	public final void setSectionsWithChanges(final List<Section> listSectionList, @NonNull final RecyclerView listView, @Nullable final ChangeList changes)
	{
		// Order matters: views are registered first, then position types are built, then item
		// types are registered. The flat list is rebuilt before any notify call, so RecyclerView
		// reads the new items.
		final int totalLength = sizeOrZero(listSectionList);

		for (int currentSectionIndex = 0; currentSectionIndex < totalLength; currentSectionIndex++) {
			final Section currentSection = listSectionList.get(currentSectionIndex);

			if (currentSection == null) {
				// A null section throws here, before the position types or the flat list are
				// touched.
				throw new IllegalArgumentException(String.format("ListSection at index %d was null!", currentSectionIndex));
			}

			registerView(currentSection.header);
			registerView(currentSection.footer);

			final List<Object> currentSectionData = currentSection.items;

			if (isNullOrEmpty(currentSectionData)) continue;

			final int numItems = currentSectionData.size();

			for (int currentItemIndex = 0; currentItemIndex < numItems; currentItemIndex++) {
				final Object dataItem = currentSectionData.get(currentItemIndex);

				if (dataItem == null) {
					this.logger.w(String.format("found null object at section: %d item: %d", currentSectionIndex, currentItemIndex));
					continue;
				}

				// Inline View items get their types here, together with headers and footers,
				// before item classes are numbered.
				if (dataItem instanceof View) registerView((View) dataItem);
			}
		}

		buildPositionTypes(listSectionList);
		registerItemTypes(listSectionList);

		this.items = new ArrayList<>(listSectionList.size() * 12);

		for (int i = 0, len = sizeOrZero(listSectionList); i < len; i++) {
			final Section currentSection = listSectionList.get(i);
			final List<Object> currentSectionData = currentSection.items;

			final View headerUI = currentSection.header;

			if (headerUI != null) this.items.add(headerUI);

			addNonNull(this.items, currentSectionData);

			final View footerUI = currentSection.footer;

			if (footerUI != null) this.items.add(footerUI);
		}

		if (this.itemDecoration == null)
		{
			this.itemDecoration = new SectionDecoration();
			listView.addItemDecoration(this.itemDecoration);
		}

		// Each triple is (code, start, count), and codes 0, 1 and 2 come from ChangeList's
		// rangeInserted, rangeUpdated and rangeDeleted.
		if (changes != null && changes.size() > 0) {
			for (final Triple<Integer, Integer, Integer> t : changes) {
				switch (t.getFirst()) {
					case 0:
						notifyItemRangeInserted(t.getSecond(), t.getThird());
						break;
					case 1:
						notifyItemRangeChanged(t.getSecond(), t.getThird());
						break;
					case 2:
						notifyItemRangeRemoved(t.getSecond(), t.getThird());
						break;
					default:
						this.logger.w(String.format("illegal list change type: %d, discarding", t.getFirst()));
						break;
				}
			}
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * @param listener item offsets listener for views held by an {@link ExternalViewHolder}
	 */
	public final void setListener(final ItemOffsetsListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks each item's ItemAdapter for a decorator, which then sets offsets and draws. Failures
	 * are logged per child, so one bad item does not stop layout or drawing.
	 */
	private final class SectionDecoration extends RecyclerView.ItemDecoration
	{
		@Override
		public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
		{
			final int dataMaxItems = sizeOrZero(items);

			try {
				final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

				if (viewHolder == null) return;

				// With no listener set, an external holder falls to the else branch, finds no
				// adapter for its view type and returns after a warning.
				if (viewHolder instanceof ExternalViewHolder && listener != null) {
					listener.onItemOffsets(outRect, viewHolder.itemView, viewHolder);
				}
				else {
					final int dataIndex = viewHolder.getAdapterPosition();
					final int viewType = viewHolder.getItemViewType();

					final ItemAdapter itemAdapter = viewAdaptersByType.get(viewType);

					if (itemAdapter == null) {
						logger.w("no view adapter found for position %d", dataIndex);
						return;
					}

					final ItemDecorator decorator = itemAdapter.getSectionHeader();

					if (decorator != null) {

						dividerRule.onItemSelected(SectionedListAdapter.this, dataIndex, viewType);
						dividerRule.onItemDragged(SectionedListAdapter.this, dataMaxItems, dataIndex, viewType);
						decorator.getOffsets(outRect, viewHolder);
					}
				}
			}
			catch (final Exception ex) {
				logger.e(ex, "could assign offsets");
			}
		}

		@Override
		public final void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state)
		{
			final int size = sizeOrZero(items);
			// One Rect is reused for every child and reset to that child's bounds before each
			// draw.
			final Rect rect = new Rect();

			for (int i = 0, len = parent.getChildCount(); i < len; i++) {
				final View recyclerChild = parent.getChildAt(i);

				rect.set(recyclerChild.getLeft(), recyclerChild.getTop(), recyclerChild.getRight(), recyclerChild.getBottom());

				try {
					final RecyclerView.ViewHolder holder = parent.getChildViewHolder(recyclerChild);

					if (holder == null) continue;

					// A holder with no adapter position (-1) makes the rule's list lookup throw,
					// and the catch below logs it.
					final int dataIndex = holder.getAdapterPosition();
					final int viewType = holder.getItemViewType();

					final ItemAdapter itemAdapter = viewAdaptersByType.get(viewType);

					if (itemAdapter == null) {
						logger.w("no view adapter found for position %d", dataIndex);
						continue;
					}

					final ItemDecorator decorator = itemAdapter.getSectionHeader();

					if (decorator != null) {
						// The two rule results tell the decorator whether this item starts or ends
						// a run of its view type, and positionTypes gives its place in the
						// section.
						decorator.drawDecoration(
							c, rect,
							dividerRule.onItemSelected(SectionedListAdapter.this, dataIndex, viewType),
							dividerRule.onItemDragged(SectionedListAdapter.this, size, dataIndex, viewType),
							positionTypes.get(dataIndex), holder);
					}
				}
				catch (final Exception ex) {
					logger.e(ex, "could not draw item decoration");
				}
			}
		}
	}

	/**
	 * Queue of notify ranges that setSectionsWithChanges replays in insertion order; each builder
	 * method returns this, so calls can be chained.
	 */
	public final static class ChangeList extends ArrayList<Triple<Integer, Integer, Integer>>
	{
		public ChangeList()
		{
			super(5);
		}

		public final ChangeList rangeInserted(final int startPosition, final int itemCount)
		{
			this.add(new Triple<>(0, startPosition, itemCount));
			return this;
		}

		public final ChangeList rangeUpdated(final int startPosition, final int itemCount)
		{
			this.add(new Triple<>(1, startPosition, itemCount));
			return this;
		}

		public final ChangeList rangeDeleted(final int startPosition, final int itemCount)
		{
			this.add(new Triple<>(2, startPosition, itemCount));
			return this;
		}
	}
}
