/*
 * Lays out a post composer as a custom ViewGroup: a column of condition sliders chosen by sport
 * below the top bar, and a message input, a divider and a privacy row stacked up from the bottom
 * edge, with an optional icon and badge beside the input. rebuildConditionSliders replaces the
 * sliders when the sport changes and forwards every slider value into conditionValueChanged, while
 * setPostConfiguration fills the privacy row. The collapsed flag swaps the sliders for a single
 * header row. onMeasure must run before onLayout, because layout places children only from their
 * measured sizes. Children are added in declaration order as the properties initialize.
 */
package dorrorex.app.composer

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.android.KeyboardUtils
import dorrorex.app.interfaces.SubjectClickListener
import dorrorex.app.model.Sport
import dorrorex.app.model.condition.ConditionEnum
import dorrorex.app.model.condition.CrowdLevel
import dorrorex.app.model.condition.SurfaceTexture2
import dorrorex.app.model.condition.SurfaceWetness
import dorrorex.app.model.condition.WaveHeight
import dorrorex.app.model.condition.WaveType
import dorrorex.app.model.condition.WindDirection
import dorrorex.app.model.condition.WindSpeed
import dorrorex.app.model.datastructures.PostConfiguration
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.ui.extensions.getColorRes
import dorrorex.app.ui.extensions.getDrawableRes
import dorrorex.app.o.extensions.ContextKt.getStatusBarHeight
import dorrorex.app.o.extensions.ContextKt.getThemeDimensionPixelSize
import dorrorex.app.units.UnitSystem
import rx.Observable
import rx.subjects.PublishSubject

class ConditionSliderGroup constructor(context: Context) : ViewGroup(context) {
    /**
     * A PublishSubject delivers each slider change, as the condition class paired with the chosen
     * value, only to subscribers present when it is emitted, and nothing is replayed.
     */
    private val conditionValueSubject = PublishSubject.create<Pair<Class<ConditionEnum<*>>, ConditionEnum<*>>>()
    /**
     * Typed as Observable, so readers of conditionValueChanged cannot call onNext on the subject.
     */
    private val conditionValueObservable: Observable<Pair<Class<ConditionEnum<*>>, ConditionEnum<*>>> = conditionValueSubject
    val conditionValueChanged get() = conditionValueObservable

    val statusBarOffset = getStatusBarHeight(context)
    /**
     * Top of the content area is the theme's action bar size plus the status bar height, e.g. 147
     * + 63 = 210 px. Both the collapsed header and the first slider start here.
     */
    val contentMarginTop = getThemeDimensionPixelSize(context, Resources2.Colors.actionBarSize) + statusBarOffset
    var conditionSliders = arrayOf<ConditionSliderView>()
    /**
     * Full height of the collapsed row including its divider, since the header is measured at this
     * value minus dividerHeight.
     */
    val collapsedConditionsHeight = resources.getDimensionPixelSize(Resources2.Dimens.material_list_item_single_height)
    /**
     * Property initializers and init blocks run in declaration order, so this header is the first
     * child added and is drawn beneath later children. It starts GONE until collapsed is set.
     */
    internal val collapsedHeader = ConditionRowView(context).apply {
        setOnClickListener(FleetClickListener)
        visibility = View.GONE
        this@ConditionSliderGroup.addView(this)
    }
    private val collapsedDivider = View(context).apply {
        setBackgroundColor(context.getColorRes(Resources2.Colors2.divider))
        visibility = View.GONE
        // Resolves to the group's addView, since View has none, so the divider becomes a child
        // right after the header.
        addView(this)
    }
    private val dividerHeight = resources.getDimensionPixelSize(Resources2.Dimens.divider)
    private val keyline4 = resources.getDimensionPixelSize(Resources2.Dimens.material_keyline_4)
    private val keyline2 = resources.getDimensionPixelSize(Resources2.Dimens.material_keyline_2)
    private val iconView: AppCompatImageView
    private val badgeView: BadgeView
    private val alternateIconView: VideoThumbnailView

    /**
     * Icon, badge and alternate icon start hidden, and onMeasure and onLayout size and place them
     * only once they are VISIBLE.
     */
    init {
        iconView = AppCompatImageView(context).apply {
            visibility = View.GONE
            addView(this)
        }

        badgeView = BadgeView(context).apply {
            visibility = View.GONE
            this@ConditionSliderGroup.addView(this)
        }

        alternateIconView = VideoThumbnailView(context).apply {
            visibility = View.GONE
            this@ConditionSliderGroup.addView(this)
        }
    }

    private val bottomDivider = View(context).apply {
        setBackgroundColor(context.getColorRes(Resources2.Colors2.divider))
        addView(this)
    }
    private val bottomRowHeight = resources.getDimensionPixelSize(Resources2.Dimens.material_list_item_single_height)
    private val privacyRow = PostTargetingView(context).also { addView(it) }

    /**
     * Must be initialized before mediaClicked and messageChanged below, which read its streams
     * during construction.
     */
    internal val messageInput = MessageComposerLayout(context).also { addView(it) }
    val mediaClicked = messageInput.mediaClicked
    val messageChanged = messageInput.messageChanged

    private val privacyClicked = privacyRow.privacyClicked

    private var sport: Sport? = null

    /**
     * Uses the sizes from the last onMeasure. The privacy row sits on the bottom edge, the divider
     * above it and the message input above that, while the header or the sliders stack down from
     * contentMarginTop.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //collapsed header
        if (collapsedHeader.visibility == View.VISIBLE) {
            collapsedHeader.layout(0, contentMarginTop, collapsedHeader.measuredWidth, contentMarginTop + collapsedHeader.measuredHeight)
            collapsedDivider.layout(0, collapsedHeader.bottom, collapsedDivider.measuredWidth, collapsedHeader.bottom + collapsedDivider.measuredHeight)
        }

        //bottom row
        var curTop = measuredHeight - privacyRow.measuredHeight
        // With a height of 1920 and a 112 px row, the row spans 1808 to 1920.
        privacyRow.layout(0, curTop, privacyRow.measuredWidth, curTop + privacyRow.measuredHeight)

        curTop -= bottomDivider.measuredHeight
        bottomDivider.layout(0, curTop, bottomDivider.measuredWidth, curTop + bottomDivider.measuredHeight)

        //text input
        curTop = bottomDivider.top - messageInput.measuredHeight
        // The input's bottom meets the divider's top, so its top is the divider top minus its
        // measured height.
        messageInput.layout(0, curTop, messageInput.measuredWidth, curTop + messageInput.measuredHeight)

        //icon
        val curLeft = measuredWidth - keyline2 - keyline4
        // The icon's left edge is keyline2 + keyline4 in from the right edge and its top aligns
        // with the input top. iconView takes precedence when both icons are visible.
        if (iconView.visibility == View.VISIBLE) {
            iconView.layout(curLeft, curTop, curLeft + iconView.measuredWidth, curTop + iconView.measuredHeight)
        } else if (alternateIconView.visibility == View.VISIBLE) {
            alternateIconView.layout(curLeft, curTop, curLeft + alternateIconView.measuredWidth, curTop + alternateIconView.measuredHeight)
        }

        if (badgeView.visibility == View.VISIBLE) {
            // Centers the badge on the icon's bottom-right corner by offsetting it by half its own
            // size.
            val badgeLeft = iconView.right - badgeView.measuredWidth / 2
            val badgeTop = iconView.bottom - badgeView.measuredHeight / 2
            badgeView.layout(badgeLeft, badgeTop, badgeLeft + badgeView.measuredWidth, badgeTop + badgeView.measuredHeight)
        }

        // Sliders stack downward with no gaps, each starting at the previous one's bottom.
        curTop = contentMarginTop
        //conditions
        conditionSliders.forEach {
            it.layout(0, curTop, it.measuredWidth, curTop + it.measuredHeight)
            curTop = it.bottom
        }
    }

    /**
     * Set on the first measure pass and reused afterwards, so any later height the parent offers
     * is ignored while this stays non-null. Assigning null makes the next measure take the spec
     * size again.
     */
    var cachedMeasuredHeight: Int? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = cachedMeasuredHeight ?: View.MeasureSpec.getSize(heightMeasureSpec).also { cachedMeasuredHeight = it }

        //collapsed header
        if (collapsed) {
            // The header gets the full width and collapsedConditionsHeight minus dividerHeight,
            // e.g. 112 - 2 = 110, so header and divider together fill the collapsed row height.
            collapsedHeader.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(collapsedConditionsHeight - dividerHeight, View.MeasureSpec.EXACTLY))
            collapsedDivider.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dividerHeight, View.MeasureSpec.EXACTLY))
        }


        //icon
        val iconWidth = when {
            // iconWidth is the width the input gives up. The icon is forced to a keyline4 square,
            // and the width is that minus keyline2, e.g. 144 - 80 = 64 px. With no icon visible,
            // the input spans the full width.
            iconView.visibility == View.VISIBLE -> {
                iconView.measure(View.MeasureSpec.makeMeasureSpec(keyline4, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(keyline4, View.MeasureSpec.EXACTLY))
                iconView.measuredWidth - keyline2
            }
            alternateIconView.visibility == View.VISIBLE -> {
                alternateIconView.measure(View.MeasureSpec.makeMeasureSpec(keyline4, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(keyline4, View.MeasureSpec.EXACTLY))
                alternateIconView.measuredWidth - keyline2
            }
            else -> 0
        }

        //text input
        if (!collapsed) {
            // The expanded input has a fixed height of keyline4 plus keyline2 above and below,
            // e.g. 144 + 2 * 80 = 304.
            val curWidth = measuredWidth - iconWidth
            val curHeight = keyline2 * 2 + keyline4
            messageInput.measure(View.MeasureSpec.makeMeasureSpec(curWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(curHeight, View.MeasureSpec.EXACTLY))

        }

        //bottom row
        bottomDivider.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dividerHeight, View.MeasureSpec.EXACTLY))
        // The divider and privacy row are measured on every pass, collapsed or not, because both
        // branches below subtract the row height.
        privacyRow.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottomRowHeight, View.MeasureSpec.EXACTLY))

        //conditions
        if (!collapsed) {
            // Each slider gets an equal share of what is left between the top bar and the input,
            // divider and privacy row. For example (1920 - 210 - 112 - 2 - 304) / 3 = 463 with the
            // remainder dropped by integer division, so the sliders may leave a few pixels unused.
            // The divisor is the slider count, at least 1, since no sliders exist before a sport is
            // bound.
            val conditionHeight = (measuredHeight - contentMarginTop - privacyRow.measuredHeight - dividerHeight - messageInput.measuredHeight) / Math.max(conditionSliders.size, 1)
            conditionSliders.forEach {
                it.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(conditionHeight, View.MeasureSpec.EXACTLY))
            }
        } else {
            // When collapsed, the input takes all the height left below the header, e.g. 1920 -
            // 210 - 112 - 2 * 2 - 110 = 1484, where the two dividers are the collapsed one and the
            // bottom one. This relies on collapsedHeader having been measured earlier in this
            // pass.
            val messageInputHeight = measuredHeight - contentMarginTop - privacyRow.measuredHeight - dividerHeight * 2 - collapsedHeader.measuredHeight
            val messageInputWidth = measuredWidth - iconWidth
            messageInput.measure(View.MeasureSpec.makeMeasureSpec(messageInputWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(messageInputHeight, View.MeasureSpec.EXACTLY))

        }
        // Reports the width from the spec and the cached height, whatever mode the specs carry.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    val privacyItemClicked get() = privacyClicked

    /**
     * A null configuration or a null facebook entry puts the privacy row into a loading,
     * non-clickable state. Otherwise the entry's text is copied into the row.
     */
    internal fun setPostConfiguration(postConfiguration: PostConfiguration?) {
        val facebook = postConfiguration?.facebook
        val noSelectionLabel = resources.getString(Resources2.Strings.txt_no)
        // Attaches to the row a listener tied to privacyClickedSubject and stores the facebook
        // entry as its value, null included, before the row state is set.
        SubjectClickListener.attach(privacyRow.privacyClickedSubject, privacyRow).value = facebook
        if (facebook == null) {
            privacyRow.loading = true
            privacyRow.isClickable = false
        } else {
            privacyRow.loading = false
            // The row accepts clicks only when the entry has a subsection to choose from.
            privacyRow.isClickable = facebook.subsection != null
            privacyRow.title = facebook.title?.emptyToNull() ?: ""
            privacyRow.subtitle = facebook.subtitle?.emptyToNull()
            // When emptyToNull yields null for the subsection label, the txt_no string is shown
            // instead.
            privacyRow.label = facebook.subtitleForSubsectionSelection?.emptyToNull() ?: noSelectionLabel
            privacyRow.requestLayout()
        }
    }

    /**
     * Rebuilds only when the sport differs from the last one. Calling again with the same sport
     * and another unitSystem leaves the existing sliders and their units untouched.
     */
    internal fun rebuildConditionSliders(sport: Sport, unitSystem: UnitSystem) {
        if (sport != this.sport) {
            this.sport = sport

            // Old sliders are detached first, so the new set replaces them rather than adding to
            // them.
            conditionSliders.forEach { removeView(it) }
            conditionSliders = mutableListOf<ConditionSliderView>().apply {
                // Each sport maps to three condition classes in top-to-bottom order. This when is
                // an expression without else, so every Sport constant needs a branch.
                val conditionClasses = when (sport) {
                    Sport.KITESURFING -> listOf(WindSpeed::class.java, WindDirection::class.java, CrowdLevel::class.java)
                    Sport.PADDLEBOARDING -> listOf(WaveHeight::class.java, WaveType::class.java, CrowdLevel::class.java)
                    Sport.SKATEBOARDING -> listOf(SurfaceTexture2::class.java, SurfaceWetness::class.java, CrowdLevel::class.java)
                    Sport.SURFING -> listOf(WaveHeight::class.java, WaveType::class.java, CrowdLevel::class.java)
                }

                conditionClasses.forEach { conditionClass ->
                    ConditionSliderView(context).apply {
                        setBackgroundColor(context.getColorRes(android.R.color.white))

                        @Suppress("UNCHECKED_CAST")
                        this.conditionClass = conditionClass as Class<ConditionEnum<*>>
                        this.sport = sport
                        this.unitSystem = unitSystem

                        // The first enum constant is used for every type check below, e.g. a
                        // WaveHeight class yields a WaveHeight constant. first() throws if the
                        // enum has no constants.
                        val first = conditionClass.enumConstants.first()
                        thumbRange = 0f to minFraction
                        // stops must be assigned before thumb and thumbOverlay, which are built
                        // from it further down.
                        stops = SliderStopsKt.computeStops(conditionClass, minFraction)

                        // For WaveHeight, bottomRatio also depends on sport: surfing gets 0.015
                        // and other sports get -0.025. Classes without a branch, such as
                        // CrowdLevel, get 0.05.
                        bottomRatio = when (first) {
                            is WaveHeight -> when (sport) {
                                Sport.SURFING -> 0.015f
                                //paddleboarding
                                else -> -0.025f
                            }
                            is SurfaceWetness -> 0.3f
                            is SurfaceTexture2 -> when (sport) {
                                Sport.SKATEBOARDING -> 0.3f
                                //kitesurfing
                                else -> 0.6f
                            }
                            is WindSpeed -> 0.1f
                            else -> 0.05f
                        }

                        //indicator
                        when (first) {
                            is WaveHeight -> if (sport == Sport.SURFING) Resources2.Ids.ic_slider_surfing_indicator else Resources2.Ids.ic_slider_paddleboarding_indicator
                            is SurfaceTexture2 -> Resources2.Ids.ic_slider_skateboarding_indicator
                            else -> if (sport == Sport.KITESURFING && first is WindSpeed) Resources2.Ids.ic_slider_kitesurfing_indicator else null
                        }?.let { indicator = context.getDrawableRes(it).mutate().apply { setColorFilter(context.getColorRes(Resources2.Colors2.slider_inactive_background), PorterDuff.Mode.SRC_IN) } }

                        //background
                        val backgroundRes = when (first) {
                            is WaveHeight -> Resources2.Ids.bg_slider_wave_height
                            is SurfaceTexture2 -> Resources2.Ids.bg_slider_skateboarding_surface_texture
                            is SurfaceWetness -> Resources2.Ids.bg_slider_skateboarding_surface_wetness
                            is WaveType -> Resources2.Ids.bg_slider_wave_type
                            is WindSpeed -> Resources2.Ids.bg_slider_kitesurfing_wind_speed_background
                            is WindDirection -> Resources2.Ids.bg_slider_kitesurfing_wind_direction
                            is CrowdLevel -> when (sport) {
                                Sport.KITESURFING -> Resources2.Ids.bg_slider_kitesurfing_crowd
                                Sport.PADDLEBOARDING -> Resources2.Ids.bg_slider_paddleboarding_crowd
                                Sport.SKATEBOARDING -> Resources2.Ids.bg_slider_skateboarding_crowd
                                Sport.SURFING -> Resources2.Ids.bg_slider_surfing_crowd
                            }
                            else -> throw IllegalArgumentException("unknown condition class ${first.javaClass.simpleName}")
                        }
                        // mutate() gives each drawable its own state, so the accent filter here
                        // and the inactive filter on the next line, both loaded from the same
                        // resource, do not tint each other.
                        filledTrack = context.getDrawableRes(backgroundRes).mutate().apply { setColorFilter(context.getColorRes(Resources2.Colors2.accent), PorterDuff.Mode.SRC_IN) }
                        trackDrawable = context.getDrawableRes(backgroundRes).mutate().apply { setColorFilter(context.getColorRes(Resources2.Colors2.slider_inactive_background), PorterDuff.Mode.SRC_IN) }

                        //caption
                        val captionRes = when (first) {
                            is WaveHeight -> Resources2.Strings.ttl_slider_waves
                            is SurfaceTexture2 -> Resources2.Strings.ttl_slider_surfaceTexture
                            is SurfaceWetness -> Resources2.Strings.ttl_slider_skateboarding_surfaceWetness
                            is WaveType -> Resources2.Strings.ttl_slider_waveType
                            is WindSpeed -> Resources2.Strings.ttl_slider_windSpeed
                            is WindDirection -> Resources2.Strings.ttl_slider_windDirection
                            is CrowdLevel -> Resources2.Strings.ttl_slider_crowd
                            else -> throw IllegalArgumentException("unkown condition class ${first.javaClass.simpleName}")
                        }
                        // The caption is kept as zeroValueTitle and shown in the label at once.
                        zeroValueTitle = resources.getString(captionRes)
                        label.text = zeroValueTitle

                        // Only SurfaceTexture2 and WindDirection sliders use inclusive ranges.
                        inclusiveRanges = first is SurfaceTexture2 || first is WindDirection

                        // The thumb is tinted with the accent color, while thumbOverlay keeps the
                        // drawable's own colors. Both use the same stops.
                        thumb = SliderTrackDrawable(context, stops).apply { setColorFilter(context.getColorRes(Resources2.Colors2.accent), PorterDuff.Mode.SRC_IN) }
                        thumbOverlay = SliderTrackDrawable(context, stops)

                        // Each slider's changes are forwarded into the group's subject, so one
                        // conditionValueChanged stream reports every slider.
                        valueChanged.subscribe { conditionValueSubject.onNext(it) }
                    }.also {
                        // Each slider goes into the list that becomes conditionSliders and is also
                        // added as a child, so measure and layout both see it.
                        add(it)
                        addView(it)
                    }
                }
            }.toTypedArray()
            // New children need a fresh measure and layout pass to get their slider heights.
            requestLayout()
        }
    }

    /**
     * Toggles between the slider column and the single collapsed header row. onMeasure reads this
     * flag to decide which views to measure and how tall the input is.
     */
    var collapsed = false
        set(value) {
            field = value
            // Reads the field just assigned, so the header and divider follow the new value, and
            // the sliders get the opposite visibility.
            collapsedHeader.visibility = if (collapsed) View.VISIBLE else View.GONE
            collapsedDivider.visibility = collapsedHeader.visibility
            conditionSliders.forEach { it.visibility = if (collapsed) View.GONE else View.VISIBLE }
        }

    /**
     * A single shared listener instance that hides the keyboard using the clicked view. It is set
     * on the collapsed header.
     */
    private object FleetClickListener : View.OnClickListener by View.OnClickListener({ KeyboardUtils.hideKeyboard(it) })
}
