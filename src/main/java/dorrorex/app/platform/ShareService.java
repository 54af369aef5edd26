/*
 * Declares link resolution, sharing, remote-configuration fetching and permission bookkeeping by
 * name. resolveLink and shareTo deliver a Result through a Function1 handler and also return an
 * ActionCallback. getLinkTarget maps a Uri to an AppLink synchronously, and getRemoteConfiguration
 * returns an rx.Observable.
 */
package dorrorex.app.platform;

import android.content.ComponentName;
import android.net.Uri;
import dorrorex.app.model.AppLink;
import dorrorex.app.model.datastructures.RemoteConfiguration;
import dorrorex.app.model.datastructures.SharingData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ShareService extends Teardown {

    void markPermissionRequested(String permission);

    rx.Observable<RemoteConfiguration> getRemoteConfiguration();
    /**
     * Whether the named permission was already asked for in this run (markPermissionRequested
     * records it).
     */
    boolean wasPermissionRequested(String permission);
    AppLink getLinkTarget(Uri uri);
    ActionCallback resolveLink(Uri uri, Function1<? super Result<DeepLink>, Unit> handler);
    ActionCallback shareTo(String text, ComponentName targetApp, Function1<? super Result<SharingData>, Unit> activity);
}
