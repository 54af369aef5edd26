/*
 * Describes one media entry keyed by its Uri, along with its creation time, two origin flags and
 * optional ids. Only entityId and selectionIndex can change after construction; every other field
 * is fixed. Equality and hashing use the uri alone, so items that share a Uri match in sets and
 * maps even when their other fields differ.
 */
package dorrorex.app.model.datastructures;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.ids.Id;

public abstract class MediaItem {

    private final boolean capturedInApp;
    private final long created;
    private Id entityId;
    private final Long id;
    private final boolean pickedByUser;
    private Integer selectionIndex;
    private final Uri uri;

    public MediaItem(boolean capturedInApp, long created, Id entityId,
                     Long id, boolean pickedByUser,
                     Integer selectionIndex, Uri uri) {
        // Only uri is required; a null here throws at once, while the boxed and Id arguments may
        // be null.
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        this.capturedInApp = capturedInApp;
        this.created = created;
        this.entityId = entityId;
        this.id = id;
        this.pickedByUser = pickedByUser;
        this.selectionIndex = selectionIndex;
        this.uri = uri;
    }

    public final boolean getCapturedInApp() {
        return capturedInApp;
    }

    public final long getCreated() {
        return created;
    }

    public final Id getEntityId() {
        return entityId;
    }

    public final void setEntityId(Id entityId) {
        this.entityId = entityId;
    }

    public final Long getId() {
        return id;
    }

    public final boolean getPickedByUser() {
        return pickedByUser;
    }

    public final Integer getSelectionIndex() {
        return selectionIndex;
    }

    public final void setSelectionIndex(Integer selectionIndex) {
        this.selectionIndex = selectionIndex;
    }

    public final Uri getUri()
    {
        return uri;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test accepts any MediaItem subclass, so two different subclasses holding
        // the same Uri are equal.
        if (obj == null || !(obj instanceof MediaItem)) return false;
        return Intrinsics.areEqual(((MediaItem) obj).uri, this.uri);

    }
}
