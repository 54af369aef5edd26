/*
 * Lists the kinds of Id, each tied to the namespace string that prefixes its text form.
 * IdSerializer indexes these namespaces to turn text back into a type, so each namespace must stay
 * distinct.
 */
package dorrorex.app.model.ids;

import kotlin.jvm.internal.Intrinsics;

public enum IdType {

    COMMENT("comments"),
    EXPERT("experts"),
    EXPERT_BOOKING("expert-bookings"),
    EXPERT_REVIEW("expert-reviews"),
    EXPERT_SESSION("expert-sessions"),
    EXPERT_SESSION_TIMESLOT("expert-session-timeslots"),
    IMAGE("images"),
    NOTIFICATION("notifications"),
    POST("posts"),
    PLACE("places"),
    USER("users"),
    VIDEO("videos");

    private final String namespace;

    IdType(String namespace) {
        Intrinsics.checkParameterIsNotNull(namespace, "namespace");
        this.namespace = namespace;
    }

    public final String getNamespace() {
        return this.namespace;
    }
}
