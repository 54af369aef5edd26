/*
 * Shows a country picker for phone number prefixes and returns the chosen country's ISO code to
 * the hosting activity as its result. onViewCreated takes every ISO region with a nonzero calling
 * code and names it in the app's current locale. It sorts the regions with CountryComparator and
 * groups them by first base letter. PhoneNumberPrefixAdapter then flattens that map into one list:
 * four fixed rows (a label and row for the argument's country, a label and row for the system
 * locale's country), then one label per letter followed by its countries. Tapping any country row
 * calls selectCountry, which sets the result and finishes the activity.
 */
package dorrorex.app.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import dorrorex.app.interfaces.AppResources.Colors
import dorrorex.app.interfaces.AppResources.Colors2
import dorrorex.app.interfaces.AppResources.Fonts
import dorrorex.app.interfaces.AppResources.StringResources
import dorrorex.app.interfaces.flags.CountryFlags
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.ui.TypedViewHolder
import dorrorex.app.o.extensions.ViewKt.addViews
import dorrorex.app.ui.extensions.dpToPx
import dorrorex.app.ui.extensions.getColorRes
import java.text.Collator
import java.text.Normalizer
import java.util.Locale

class PhoneNumberPrefixFragment : Fragment() {
    private val disposables = rx.subscriptions.CompositeSubscription()
    /**
     * Assigned in onViewCreated. That runs before onStart in the fragment lifecycle, so onStart
     * and onStop can use it without a check.
     */
    private lateinit var screenTracker: PreferenceStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ListContentView(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()

        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()

        screenTracker.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setNavigationUp(StringResources.ttl_yourLocation)
        screenTracker = toolbarHost.accountService.settings
        screenTracker.putPreference("Phone Number Screen")
        val phoneUtil = PhoneNumberUtil.createInstance(context)
        val currentLocale = LocaleHelper.currentLocale(context!!)
        val collator = Collator.getInstance(currentLocale)
        // Sorting comes before grouping so each group's countries stay in collator order. groupBy
        // keeps keys in the order it first sees them, so the sections follow collator order too.
        // Regions where libphonenumber reports calling code 0 are dropped. NFD splits an accented
        // first letter into a base letter plus a mark, so first() yields the base letter; for
        // example, a name starting with É is filed under E.
        val countries = Locale.getISOCountries()
            .map { PhoneNumberPrefix( phoneUtil.getCountryCodeForRegion(it), it, Locale.Builder().setLocale(currentLocale).setRegion(it).build().displayCountry) }
            .sortedWith(CountryComparator(collator))
            .filter { it.prefix != 0 }
            .groupBy { Normalizer.normalize(it.countryName, Normalizer.Form.NFD).first() }

        // Without a countryCode argument, the app locale's own country is preselected. Either way,
        // its name is shown in the app locale.
        val currentSelectedCountryCode = arguments!!.getString("countryCode", currentLocale.country)
        val currentSelected = PhoneNumberPrefix(phoneUtil.getCountryCodeForRegion(currentSelectedCountryCode), currentSelectedCountryCode, Locale.Builder().setLocale(currentLocale).setRegion(currentSelectedCountryCode).build().displayCountry)
        
        val systemLocale = Locale.getDefault()
        
        // Unlike currentSelected, this name comes from displayCountry of the device default
        // locale, so it is in that locale's language, not the app locale's.
        val systemSelected = PhoneNumberPrefix(phoneUtil.getCountryCodeForRegion(systemLocale.country), systemLocale.country, systemLocale.displayCountry)

        // The view built in onCreateView must contain a RecyclerView with id android.R.id.list;
        // otherwise this throws instead of showing an empty screen.
        val contentView = this.view?.findViewById<View>(android.R.id.list) as? RecyclerView
            ?: throw IllegalStateException("layout must contain a RecyclerView with id android.R.id.list")

        contentView.layoutManager = LinearLayoutManager(context)
        contentView.adapter = PhoneNumberPrefixAdapter(countries, currentSelected, systemSelected) {
            selectCountry(it)
        }
    }

    /**
     * Returns only the ISO region code, under the same countryCode key the fragment reads from its
     * arguments.
     */
    private fun selectCountry(phoneNumberPrefix: PhoneNumberPrefix) {
        activity!!.setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra("countryCode", phoneNumberPrefix.countryIsoCode)
        })
        activity!!.finish()
    }

    /**
     * Maps the grouped countries onto adapter positions. Positions 0 and 2 are labels, 1 and 3 are
     * the selected and system countries, and after that each letter label is followed by its
     * countries.
     */
    internal class PhoneNumberPrefixAdapter(private val countries: Map<Char, List<PhoneNumberPrefix>>,
                                            private val currentSelection: PhoneNumberPrefix,
                                            private val systemSelection: PhoneNumberPrefix,
                                            private val itemTapped: (PhoneNumberPrefix) -> Unit): RecyclerView.Adapter<TypedViewHolder<*>>() {
        private val indexHelper: IndexHelper

        init {
            // the first four rows hold the selected and the system country with their labels
            var currentOffset = 0
            // Each letter's label sits four rows past the rows taken by earlier sections, which
            // use one label plus their country count each. Example: A with 3 countries and B with
            // 2 put A at 4, its countries at 5 to 7, B at 8 and its countries at 9 and 10. The
            // resulting map has positions as keys and letters as values.
            val sectionIndizes = countries.keys.associateBy { letter ->
                (currentOffset + 4).also {
                    currentOffset += 1 + countries[letter]!!.size
                }
            }
            val countryIndizes = mutableMapOf<Int, PhoneNumberPrefix>()
            // Each country sits at its section label's position, plus one, plus its index within
            // the section.
            sectionIndizes.forEach { (index, letter) ->
                countryIndizes.putAll(countries[letter]!!.mapIndexed { i, phoneNumberPrefix -> (i + index + 1) to phoneNumberPrefix }.toMap())
            }

            indexHelper = IndexHelper(sectionIndizes, countryIndizes)
        }

        /**
         * Type 0 is a label row and type 1 a country row, matching getItemViewType; any other type
         * throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypedViewHolder<*> = when(viewType) {
            0 -> TypedViewHolder(parent.context.let { SectionLabelView(it) })
            1 -> TypedViewHolder(parent.context.let { ItemView(it) })
            else -> error("there is no other view type defined for this")
        }

        /**
         * In the A(3), B(2) example this is 5 countries, 2 labels and 4 fixed rows: 11 positions,
         * the last being country position 10.
         */
        override fun getItemCount(): Int {
            return countries.values.fold(0) { acc, list -> acc + list.size } + // all flags
                countries.keys.size + // labels
                4 // favorites
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                // Positions in neither map yield -1, which onCreateViewHolder rejects. The offsets
                // built in init put every position below getItemCount into one of the two maps or
                // the fixed rows.
                position == 0 || position == 2 || indexHelper.sectionIndizes.containsKey(position) -> 0
                position == 1 || position == 3 || indexHelper.countryIndizes.containsKey(position) -> 1
                else -> -1
            }
        }

        override fun onBindViewHolder(holder: TypedViewHolder<*>, position: Int) {
            when(val view = holder.view) {
                is SectionLabelView -> {
                    // Letter labels come from the position map; the two fixed labels use string
                    // resources.
                    view.textView.text = when(position) {
                        0 -> holder.view.context.getString(StringResources.ttl_selectedLocation)
                        2 -> holder.view.context.getString(StringResources.ttl_currentLocation)
                        else -> indexHelper.sectionIndizes[position]?.toString()
                    }
                }
                is ItemView -> {
                    val selection = when(position) {
                        1 -> currentSelection
                        3 -> systemSelection
                        else -> indexHelper.countryIndizes[position]
                    }

                    // Fixed rows 1 and 3 always have a country. Other positions are looked up, and
                    // a row is left unbound if the lookup finds nothing.
                    if(selection != null) {
                        val context = view.context
                        val drawable = CountryFlags.Companion.getFlagDrawable(context, selection.countryIsoCode)
                        // Rows are recycled, so both branches set the background. The divider
                        // color marks a missing flag, and a found flag clears any color left over
                        // from an earlier row.
                        if (drawable == null) {
                            view.iconView.setBackgroundColor(context.getColorRes(Colors.divider))
                        } else {
                            view.iconView.background = null
                        }
                        view.iconView.setImageDrawable(drawable)
                        view.titleView.text = selection.countryName
                        view.subtitleView.text = view.context.getString(StringResources.tpl_phoneNumberPrefixListItem, selection.prefix)
                        // The listener is replaced on every bind, so a recycled row reports the
                        // country it shows now.
                        holder.view.setOnClickListener {itemTapped(selection)}
                    }
                }
            }
        }

        private data class IndexHelper(val sectionIndizes: Map<Int, Char>, val countryIndizes: Map<Int, PhoneNumberPrefix>)

        /**
         * Positions its children by hand: the flag at the left padding, the title after it, and
         * the prefix subtitle right-aligned. Both texts are top-aligned at the padding.
         */
        class ItemView(context: Context): CardView(context, null, 0) {
            val iconView = ImageView(context).apply {
                context.getColorRes(Colors.divider).also {
                    setBackgroundColor(it)
                }
            }
            private val iconHeight = context.dpToPx(17f)

            private val iconWidth = context.dpToPx(23f)

            private val padding = resources.getDimensionPixelSize(Colors2.material_keyline_2)
            
            private val gap = resources.getDimensionPixelSize(Colors2.material_keyline_2)

            val titleView = TextView(context).apply {
                TextViewCompat.setTextAppearance(this, Fonts.RobotoMedium)
                textSize = 14f
                context.getColorRes(Colors.text).also {
                    setTextColor(it)
                }
            }

            val subtitleView = TextView(context).apply {
                TextViewCompat.setTextAppearance(this, Fonts.RobotoRegular)
                textSize = 14f
                context.getColorRes(Colors.textSecondary).also {
                    setTextColor(it)
                }
                gravity = Gravity.RIGHT
            }

            init {
                addViews(this, iconView, titleView, subtitleView)
                radius = 0f
            }

            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                // iconView was measured EXACTLY at iconHeight, so this centers the flag vertically
                // in the row.
                val iconTop = (measuredHeight - iconView.measuredHeight) / 2
                iconView.layout(padding, iconTop, padding + iconWidth, iconTop + iconHeight)
                titleView.layout(padding + iconWidth + gap, padding, padding + iconWidth + gap + titleView.measuredWidth, padding + titleView.measuredHeight)
                subtitleView.layout(measuredWidth - padding - subtitleView.measuredWidth, padding, measuredWidth - padding, padding  + subtitleView.measuredHeight)
            }

            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                iconView.measure(
                    View.MeasureSpec.makeMeasureSpec(iconWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(iconHeight, View.MeasureSpec.EXACTLY)
                )
                // The subtitle is measured first, without limits, so its natural width is known
                // before the title is sized.
                subtitleView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // The title gets the width left after the left padding, the icon, two gaps, the
                // subtitle and the right padding. Example: width 1080, padding and gap 48, icon 69
                // and subtitle 150 give 1080 - 48 - 69 - 96 - 150 - 48 = 669 pixels.
                titleView.measure(
                    View.MeasureSpec.makeMeasureSpec(width - padding - iconWidth - gap * 2 - subtitleView.measuredWidth - padding, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // Row height comes from the title alone plus padding above and below; the subtitle
                // and icon heights don't enter it.
                setMeasuredDimension(width, titleView.measuredHeight + (padding * 2))
            }
        }

        /**
         * Holds one full-width TextView and takes that text's measured height as its own.
         */
        class SectionLabelView(context: Context): ViewGroup(context, null, 0, 0) {
            val textView = TextView(context)

            init {
                textView.apply {
                    val verticalPadding = resources.getDimensionPixelSize(Colors2.material_keyline_1)
                    val horizontalPadding = resources.getDimensionPixelSize(Colors2.material_keyline_2)
                    // Top and both sides use the keyline_2 size; only the bottom uses keyline_1.
                    setPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding)
                }
                addView(textView)
            }

            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
            }

            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                textView.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                setMeasuredDimension(width, textView.measuredHeight)
            }
        }
    }
}
