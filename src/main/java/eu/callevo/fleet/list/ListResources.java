package eu.callevo.fleet.list;

import eu.callevo.fleet.R;

public final class ListResources
{
    /**
     * Resource ids reexported for use by list classes.
     */
    public final static class Ids
    {
        /**
         * Id key used by item touch handling for the previous elevation.
         */
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

        /**
         * View tag key under which the view holder of an external view is cached
         */
        public static final int tag_viewholder = R.id.tag_viewholder;
    }
}
