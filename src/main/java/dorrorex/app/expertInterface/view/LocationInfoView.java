/*
 * Shows a header with a square thumbnail, a headline and a subtitle, followed by two labelled rows
 * and an optional map card under the second row. In each row the label is right-aligned against a
 * keyline and the value starts at it. onMeasure and onLayout share the same margins and gaps, and
 * both lift the map by the font's bottom metric, so the map sits nearer the address text than a
 * full margin. LocationMapCallback clears a ready GoogleMap and centres it on a location when one
 * is present. MapCardView hosts one MapView at a time and keeps touches away from it, and
 * ValueComparator sorts time slots by their start value.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import eu.callevo.fleet.android.geo.GeoCoordinates;
import dorrorex.app.expertInterface.ExpertImageView;
import dorrorex.app.expertInterface.R;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ViewKt;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LocationInfoView extends ViewGroup {
    /**
     * Spacing in pixels: rightColumnX is the keyline where values start and labels end, and
     * columnGap is the space between a label and its value. topGap separates the header from the
     * rows, and margin is the outer padding.
     */
    private final int columnGap;
    private final int rightColumnX;
    private final int mapHeight;
    private final int smallGap;
    private final int margin;
    private final int topGap;

    public final TextView headlineView;
    public final TextView subtitleView;
    public final ExpertImageView thumbnail;
    public final int thumbnailSize;
    private final TextView onLabel;
    public final TextView titleView;
    private final TextView atLabel;
    public final TextView addressText;

    /**
     * Optional map card, null until assigned; onMeasure and onLayout skip it while it is null.
     */
    public MapCardView mapContainer;

    public static final class LocationMapCallback implements OnMapReadyCallback {
        @Override
        public final void onMapReady(GoogleMap googleMap) {
            // The map is cleared first, so earlier markers and overlays are gone even when the
            // early returns below leave the camera where it was.
            googleMap.clear();
            NamedLocation location = this.session.location;
            // Without a location, or with a location that has no coordinates, the map stays empty.
            if(location == null)
            {
                return;
            }
            GeoCoordinates locationCoordinates = location.getCoordinate();
            if(locationCoordinates == null)
            {
                return;
            }
            // center the camera on the session's location
            LatLng latLong = new LatLng(locationCoordinates.getLatitude(), locationCoordinates.getLongitude());
            // The zoom level comes from an integer resource, and the camera jumps there without
            // animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, this.locationInfoView.getResources().getInteger(R.integer.maps_init_zoom)));
        }

        final LocationInfoView locationInfoView;
        final Expert session;

        public LocationMapCallback(LocationInfoView locationInfoView, Expert session)
        {
            this.locationInfoView = locationInfoView;
            this.session = session;
        }
    }

    /**
     * Creates each text view with a fixed color and a 15sp size, except the headline, whose size
     * is read in pixels from a dimension resource. Children are added in drawing order.
     */
    private LocationInfoView(Context context) {
        super(context, null, 0);

        this.smallGap = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_1);

        TextView atLabel = new TextView(context);
        atLabel.setText(R.string.txt_at);
        atLabel.setTextColor(ContextKt.getColorRes(context, R.color.textHint));
        atLabel.setTextSize(15.0F);
        this.atLabel = atLabel;

        // thumbnailSize is 64dp in pixels, for example 128px at a density of 2, and the thumbnail
        // is always measured as this square.
        this.thumbnailSize = ContextKt.dpToPx(context, 64.0F);
        this.thumbnail = new ExpertImageView(context, (byte)0);

        this.columnGap = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_1);

        TextView addressTextView = new TextView(context);
        addressTextView.setTextColor(ContextKt.getColorRes(context, R.color.text));
        addressTextView.setTextSize(15.0F);
        this.addressText = addressTextView;
        this.mapHeight = ContextKt.dpToPx(context, 112.0F);
        this.margin = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        this.topGap = ContextKt.dpToPx(context, 22.0F);

        TextView onLabel = new TextView(context);
        onLabel.setText(R.string.txt_on);
        onLabel.setTextColor(ContextKt.getColorRes(context, R.color.textHint));
        onLabel.setTextSize(15.0F);
        this.onLabel = onLabel;

        TextView titleView = new TextView(context);
        titleView.setTextColor(ContextKt.getColorRes(context, R.color.text));
        titleView.setTextSize(15.0F);
        this.titleView = titleView;

        TextView headlineView = new TextView(context);
        headlineView.setTextColor(ContextKt.getColorRes(context, R.color.text));
        int material_text_headline = R.dimen.material_text_headline;

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the resource is used
        // as is and not scaled again.
        headlineView.setTextSize(0, (float)headlineView.getResources().getDimensionPixelSize(material_text_headline));
        this.headlineView = headlineView;

        TextView subtitleTextView = new TextView(context);
        subtitleTextView.setTextColor(ContextKt.getColorRes(context, R.color.text));
        subtitleTextView.setTextSize(15.0F);
        this.subtitleView = subtitleTextView;
        this.rightColumnX = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_4);
        this.addView(this.thumbnail);
        this.addView(this.headlineView);
        this.addView(this.subtitleView);
        this.addView(this.onLabel);
        this.addView(this.titleView);
        this.addView(this.atLabel);
        this.addView(this.addressText);
        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    public LocationInfoView(Context context, byte ignored) {
        this(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int margin = this.margin;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.thumbnail.measure(
                MeasureSpec.makeMeasureSpec(this.thumbnailSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.thumbnailSize, MeasureSpec.EXACTLY)
        );
        // Text beside the thumbnail gets the width left after three margins: the left edge, the
        // gap between thumbnail and text, and the right edge. With width 1080, a 128px thumbnail
        // and a 32px margin, x is 1080 - 128 - 96 = 856.
        int x = width - this.thumbnail.getMeasuredWidth() - margin * 3;
        this.headlineView.measure(
                MeasureSpec.makeMeasureSpec(x, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        this.subtitleView.measure(
                MeasureSpec.makeMeasureSpec(x, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );

        // y walks down the content to build the total height: top margin, thumbnail, then the gap
        // before the rows.
        int y = margin + this.thumbnail.getMeasuredHeight() + this.topGap;
        // Values and the map may span from rightColumnX to one margin short of the right edge, for
        // example 1080 - 32 - 144 = 904 with a 144px keyline.
        int constraints = width - this.margin - this.rightColumnX;
        // Labels are measured unconstrained and add nothing to the height, since each shares its
        // row with a value.
        this.onLabel.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        this.titleView.measure(
                MeasureSpec.makeMeasureSpec(constraints, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        y = y + this.titleView.getMeasuredHeight() + this.smallGap;
        this.atLabel.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        this.addressText.measure(
                MeasureSpec.makeMeasureSpec(constraints, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        // Adds the address, a margin above the map, the map height and a bottom margin, minus the
        // absolute font bottom metric; the map height is counted even when mapContainer is null.
        // For example, y of 260 after the title row, a 40px address, a 32px margin, a 224px map
        // and a bottom metric of 5.2 give 260 + 40 + 64 + 224 - 5 = 583.
        y = y + this.addressText.getMeasuredHeight() + this.margin * 2 + this.mapHeight - (int)Math.abs(this.addressText.getPaint().getFontMetrics().bottom);
        MapCardView mapContainer = this.mapContainer;
        if(mapContainer != null) {
            mapContainer.measure(
                    MeasureSpec.makeMeasureSpec(constraints, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.mapHeight, MeasureSpec.EXACTLY)
            );
        }
        // The height is the walked y, and heightMeasureSpec is not consulted.
        this.setMeasuredDimension(width, y);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.thumbnail.layout(this.margin, this.margin, this.margin + this.thumbnail.getMeasuredWidth(), this.margin + this.thumbnail.getMeasuredHeight());
        int x = this.thumbnail.getRight() + this.margin;
        // Headline and subtitle are centred as a pair against the thumbnail: with a 128px
        // thumbnail and texts of 60px and 40px, y is margin + 14. Taller text gives a negative
        // offset and starts above the thumbnail's top.
        int y = this.margin + (this.thumbnail.getMeasuredHeight() - (this.headlineView.getMeasuredHeight() + this.subtitleView.getMeasuredHeight())) / 2;
        this.headlineView.layout(x, y, x + this.headlineView.getMeasuredWidth(), y + this.headlineView.getMeasuredHeight());
        y = this.headlineView.getBottom();
        this.subtitleView.layout(x, y, x + this.subtitleView.getMeasuredWidth(), y + this.subtitleView.getMeasuredHeight());
        // The rows start at the same y that onMeasure used, topGap below the thumbnail.
        y = this.thumbnail.getBottom() + this.topGap;
        // Labels are right-aligned to end columnGap before the keyline; with rightColumnX 144, a
        // 40px label and a 16px gap, the label spans 88 to 128.
        x = this.rightColumnX - this.onLabel.getMeasuredWidth() - this.columnGap;
        this.onLabel.layout(x, y, x + this.onLabel.getMeasuredWidth(), y + this.onLabel.getMeasuredHeight());
        this.titleView.layout(this.rightColumnX, y, this.rightColumnX + this.titleView.getMeasuredWidth(), y + this.titleView.getMeasuredHeight());
        // The second row follows the title value's bottom plus smallGap, matching the order
        // onMeasure adds them.
        y = this.titleView.getBottom() + this.smallGap;
        x = this.rightColumnX - this.atLabel.getMeasuredWidth() - this.columnGap;
        this.atLabel.layout(x, y, x + this.atLabel.getMeasuredWidth(), y + this.atLabel.getMeasuredHeight());
        this.addressText.layout(this.rightColumnX, y, this.rightColumnX + this.addressText.getMeasuredWidth(), y + this.addressText.getMeasuredHeight());
        MapCardView mapContainer = this.mapContainer;
        if(mapContainer != null) {
            // The map starts one margin below the address, lifted by the absolute bottom font
            // metric. onMeasure subtracts the same amount, so the measured height and the
            // placement agree.
            y = this.addressText.getBottom() + this.margin - (int)Math.abs(this.addressText.getPaint().getFontMetrics().bottom);
            mapContainer.layout(this.rightColumnX, y, this.rightColumnX + mapContainer.getMeasuredWidth(), y + mapContainer.getMeasuredHeight());
        }
    }

    /**
     * Card that measures its one MapView to fill it exactly and lays it out at its top-left
     * corner.
     */
    public static final class MapCardView extends CardView {
        public MapView mapView;

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            MapView currentMapView = this.mapView;
            if(currentMapView != null) {
                currentMapView.layout(0, 0, currentMapView.getMeasuredWidth(), currentMapView.getMeasuredHeight());
            }
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both sizes are taken from the specs regardless of mode, so the parent must pass
            // usable sizes; LocationInfoView passes exact ones.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            MapView currentMapView = this.mapView;
            if(currentMapView != null) {
                currentMapView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                );
            }
            this.setMeasuredDimension(width, height);
        }

        // the map is only a preview, so touches never reach it
        public final boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }

        /**
         * Returning false leaves the intercepted touch unconsumed, so it goes back up to the
         * ancestors instead of being handled by the card.
         */
        public final boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        public final void setMapView(MapView mapView) {
            // Setting the same instance again does nothing, and areEqual also treats two nulls as
            // equal.
            if (!Intrinsics.areEqual(this.mapView, mapView)) {
                MapView previousMapView = this.mapView;
                if(previousMapView != null) {
                    // The old map view is detached before the new one is added, so the card keeps
                    // a single map child.
                    ViewKt.removeFromParent((View)previousMapView);
                }

                this.mapView = mapView;
                // The new map view must not already have a parent, or addView throws
                // IllegalStateException.
                this.addView((View)mapView);
                // requestLayout gets the new child measured and laid out.
                this.requestLayout();
            }

        }

        private MapCardView(Context context) {
            super(context, null, 0);
            // Elevation 0 gives a flat card with no elevation shadow.
            this.setElevation(0.0F);
        }

        public MapCardView(Context context, byte ignored) {
            this(context);
        }

    }

    /**
     * Orders bookings by their updated value, ascending. Both arguments must be ExpertSessionTimeSlot, and
     * compareValues puts null first.
     */
    public static final class ValueComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // Compares the start field of each slot; a null start sorts before any other, and two
            // null starts compare equal.
            return ComparisonsKt.compareValues((Comparable)((ExpertSessionTimeSlot) first).start, (Comparable)((ExpertSessionTimeSlot) second).start);
        }
    }

}
