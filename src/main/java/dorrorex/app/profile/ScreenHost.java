package dorrorex.app.profile;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.MenuInflater;

import com.bumptech.glide.RequestManager;

import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.media2.ItemActions;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.ui.HalfOpenIntRange;

import java.util.List;

/**
 * What renderers may use from the screen hosting them: navigation, menus, fragments and a refresh
 * trigger.
 */
public interface ScreenHost extends AppComponent {
    ItemActions getController();

    FragmentManager getFragmentManager();

    MenuInflater getHostMenuInflater();

    void openUrl(Uri uri);

    Labeled getWidget();

    String getHostName();

    Context getHostContext();

    HalfOpenIntRange getSettings();

    /**
     * Items currently on screen, as group, widget and view triples.
     */
    List<WidgetRenderer.VisibleItem> getVisibleItems();

    void refresh();

    void handleIntent(WidgetIntent widgetIntent);

    /**
     * The app's Glide request manager, for the images the renderers load.
     */
    default RequestManager getGlide() {
        return getRequestManager();
    }

    /**
     * The registry of the entities (posts, users) the widgets refer to by id.
     */
    default EntityRegistry getRepository() {
        return getEntityRegistry();
    }
}
