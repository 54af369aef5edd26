/*
 * Collects R identifiers for the composer's pickers and labels into nested holders; it only names
 * values and has no behaviour.
 */
package dorrorex.app.composer;

/**
 * Resource identifiers used by the composer pickers and labels, grouped by kind; each value is
 * the generated R identifier of the same name.
 */
public final class TextResources {
    /**
     * An attribute id has to be resolved against the current theme to yield a drawable or value.
     */
    public static final class Attrs {
        public static final int selectableItemBackground = R.attr.selectableItemBackground;
    }

    /**
     * text and textSecondary appear in both Colors and Colors2 with the same R values, so either
     * holder gives the same id.
     */
    public static final class Colors {
        /**
         * These are colour resource ids, not ARGB values; they go through a context or resources
         * colour lookup before they can be drawn with.
         */
        public static final int text = R.color.text;
        public static final int textHint = R.color.textHint;
        public static final int textSecondary = R.color.textSecondary;
    }

    public static final class Colors2 {
        public static final int accent = R.color.accent;
        public static final int text = R.color.text;
        public static final int textSecondary = R.color.textSecondary;
        public static final int video_cancellation_mask = R.color.video_cancellation_mask;
    }

    public static final class Dimens {
        public static final int material_keyline_1 = R.dimen.material_keyline_1;
        public static final int material_keyline_2 = R.dimen.material_keyline_2;
        public static final int material_list_item_single_height = R.dimen.material_list_item_single_height;
        public static final int material_text_body1 = R.dimen.material_text_body1;
        public static final int material_text_body2 = R.dimen.material_text_body2;
        public static final int material_text_caption = R.dimen.material_text_caption;
        public static final int material_text_subhead = R.dimen.material_text_subhead;
    }

    /**
     * Despite the holder's name, this is a drawable id.
     */
    public static final class Ids {
        public static final int ic_image_white_24 = R.drawable.ic_image_white_24;
    }

    public static final class Strings {
        public static final int rat_average = R.string.rat_average;
        public static final int rat_awesome = R.string.rat_awesome;
        public static final int rat_dontBother = R.string.rat_dontBother;
        public static final int rat_fun = R.string.rat_fun;
        public static final int ttl_rating = R.string.ttl_rating;
        public static final int txt_recent_photos_and_videos = R.string.txt_recent_photos_and_videos;
    }

    /**
     * Holds an R.id value, the kind of key View.setTag(int, Object) accepts.
     */
    public static final class Tags {
        public static final int tag_selectionIndex = R.id.tag_selectionIndex;
    }
}
