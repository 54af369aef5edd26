/*
 * Gathers the resource ids that the composer's slider and condition-row code reads, under nested
 * classes named by its callers rather than by resource kind. Each field is assigned from the
 * matching R field when its nested class is initialized, so it follows whatever number the build
 * gives that resource. Nothing here holds state or needs calls in any order.
 */
package dorrorex.app.composer;

/**
 * Resource identifiers used by the composer sliders and condition rows, grouped by kind; each
 * value is the generated R identifier of the same name.
 */
public final class Resources2 {
    /**
     * Despite the name, these fields are attribute ids from R.attr, so a caller resolves them
     * against the current theme (for example with Theme.resolveAttribute) rather than passing them
     * to a color lookup.
     */
    public static final class Colors {
        public static final int actionBarSize = R.attr.actionBarSize;
        public static final int selectableItemBackground = R.attr.selectableItemBackground;
    }

    /**
     * These are R.color ids, read through Context or Resources color lookups;
     * slider_inactive_background is a color resource here, not a drawable.
     */
    public static final class Colors2 {
        public static final int accent = R.color.accent;
        public static final int divider = R.color.divider;
        public static final int icon = R.color.icon;
        public static final int slider_inactive_background = R.color.slider_inactive_background;
        public static final int text = R.color.text;
        public static final int textHint = R.color.textHint;
        public static final int textSecondary = R.color.textSecondary;
    }

    /**
     * These are R.dimen ids, read with dimension lookups such as getDimensionPixelSize. The
     * divider here is a dimension, separate from Colors2.divider, a color with the same field
     * name, so the nested class decides which resource is meant.
     */
    public static final class Dimens {
        public static final int divider = R.dimen.divider;
        public static final int material_keyline_1 = R.dimen.material_keyline_1;
        public static final int material_keyline_2 = R.dimen.material_keyline_2;
        public static final int material_keyline_4 = R.dimen.material_keyline_4;
        public static final int material_list_item_single_height = R.dimen.material_list_item_single_height;
        public static final int material_text_body1 = R.dimen.material_text_body1;
        public static final int material_text_subhead = R.dimen.material_text_subhead;
    }

    /**
     * Despite the name, these are drawable ids from R.drawable, not view ids. They go to drawable
     * lookups such as setBackgroundResource or setImageResource, never to findViewById.
     */
    public static final class Ids {
        public static final int bg_slider_kitesurfing_crowd = R.drawable.bg_slider_kitesurfing_crowd;
        public static final int bg_slider_kitesurfing_wind_direction = R.drawable.bg_slider_kitesurfing_wind_direction;
        public static final int bg_slider_kitesurfing_wind_speed_background = R.drawable.bg_slider_kitesurfing_wind_speed_background;
        public static final int bg_slider_paddleboarding_crowd = R.drawable.bg_slider_paddleboarding_crowd;
        public static final int bg_slider_skateboarding_crowd = R.drawable.bg_slider_skateboarding_crowd;
        public static final int bg_slider_skateboarding_surface_texture = R.drawable.bg_slider_skateboarding_surface_texture;
        public static final int bg_slider_skateboarding_surface_wetness = R.drawable.bg_slider_skateboarding_surface_wetness;
        public static final int bg_slider_surfing_crowd = R.drawable.bg_slider_surfing_crowd;
        public static final int bg_slider_wave_height = R.drawable.bg_slider_wave_height;
        public static final int bg_slider_wave_type = R.drawable.bg_slider_wave_type;
        public static final int ic_expand_more_white_24 = R.drawable.ic_expand_more_white_24;
        public static final int ic_slider_kitesurfing_indicator = R.drawable.ic_slider_kitesurfing_indicator;
        public static final int ic_slider_paddleboarding_indicator = R.drawable.ic_slider_paddleboarding_indicator;
        public static final int ic_slider_skateboarding_indicator = R.drawable.ic_slider_skateboarding_indicator;
        public static final int ic_slider_surfing_indicator = R.drawable.ic_slider_surfing_indicator;
    }

    /**
     * These are R.string ids, turned into text with getString or setText(int) on the caller's
     * side.
     */
    public static final class Strings {
        public static final int hint_no_conditions = R.string.hint_no_conditions;
        public static final int ttl_slider_crowd = R.string.ttl_slider_crowd;
        public static final int ttl_slider_skateboarding_surfaceWetness = R.string.ttl_slider_skateboarding_surfaceWetness;
        public static final int ttl_slider_surfaceTexture = R.string.ttl_slider_surfaceTexture;
        public static final int ttl_slider_waveType = R.string.ttl_slider_waveType;
        public static final int ttl_slider_waves = R.string.ttl_slider_waves;
        public static final int ttl_slider_windDirection = R.string.ttl_slider_windDirection;
        public static final int ttl_slider_windSpeed = R.string.ttl_slider_windSpeed;
        public static final int txt_drag_to_cancel = R.string.txt_drag_to_cancel;
        public static final int txt_header_photo_usage = R.string.txt_header_photo_usage;
        public static final int txt_let_go_to_delete = R.string.txt_let_go_to_delete;
        public static final int txt_no = R.string.txt_no;
    }
}
