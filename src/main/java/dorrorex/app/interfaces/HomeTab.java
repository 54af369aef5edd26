package dorrorex.app.interfaces;

import android.support.v4.app.Fragment;

/**
 * A tab that hands out its Fragment and can be released.
 */
public interface HomeTab {
    public void onTabSelected();

    public Fragment getFragment();

    /**
     * Marker adds no methods.
     */
    public interface Marker extends HomeTab {}

    /**
     * The content of a tab that hands out its Fragment, as HomeTab does.
     */
    public interface TabContent extends HomeTab {}
}
