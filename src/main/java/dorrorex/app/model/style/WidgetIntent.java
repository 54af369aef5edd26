/*
 * Describes what should happen when a widget is acted on: an Action variant paired with an
 * optional title used for tracking. Actions that carry data (a handler, a sharing id with a flag,
 * a Uri, a group id) are separate classes with value equality, while parameterless actions are
 * single shared objects reached through their INSTANCE fields. Callers tell actions apart by
 * subtype, and two intents are equal only when both the action and the title match.
 */
package dorrorex.app.model.style;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetIntent {
    public static final Companion Companion = new Companion((byte) 0);
    public final Action action;
    public final String titleForTracking;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * The byte overload is the constructor each nested action calls; the byte is ignored and the
     * no-argument constructor stays private.
     */
    public abstract static class Action {
        private Action() {
        }

        public Action(byte marker) {
            this();
        }

        public static final class Dismiss
                extends Action {

            /**
             * Set from inside the private constructor while the static initializer runs, so it
             * holds the one Dismiss object once the class is initialized. With no equals override,
             * Dismiss compares by identity, which works because this is the only instance created
             * here.
             */
            public static Dismiss INSTANCE = null;

            static {
                new Dismiss();
            }

            private Dismiss() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class Execute
                extends Action {

            /**
             * Equality compares handlers with Intrinsics.areEqual, so for a lambda without its own
             * equals two Execute actions match only when they hold the same function object.
             */
            public final Function0<Unit> handler;

            public Execute(Function0<Unit> handler) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(handler, "handler");
                this.handler = handler;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Execute) {
                        Execute other = (Execute) o;
                        if (Intrinsics.areEqual(this.handler, other.handler)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return handler != null ? handler.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Execute(handler=" + this.handler + ")";
            }
        }

        public static final class Ignore
                extends Action {
            public static Ignore INSTANCE = null;

            static {
                // Same pattern as Dismiss: the static block's construction assigns INSTANCE, and
                // equality falls back to identity.
                new Ignore();
            }

            private Ignore() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class OpenNativeSharing
                extends Action {

            public final String sharingId;
            public final boolean excludesImageOnlyDestinations;

            /**
             * The id argument is stored as sharingId, and a null id fails the check under the name
             * "id".
             */
            public OpenNativeSharing(String id, boolean excludesImageOnlyDestinations) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(id, "id");
                this.sharingId = id;
                this.excludesImageOnlyDestinations = excludesImageOnlyDestinations;
            }

            @Override
            public final boolean equals(Object o) {
                boolean z = false;
                if (this != o) {
                    if (!(o instanceof OpenNativeSharing)) {
                        return z;
                    }
                    OpenNativeSharing other = (OpenNativeSharing) o;
                    // z never changes from false, so both early returns report inequality; only
                    // the same object or a matching id and flag reach true.
                    if (!Intrinsics.areEqual((Object) this.sharingId, (Object) other.sharingId) || this.excludesImageOnlyDestinations != other.excludesImageOnlyDestinations) {
                        return z;
                    }
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // The flag adds 1 or 0 after the id's hash is multiplied by 31. Example: an id
                // hash of 10 with the flag true gives 311.
                return ((this.sharingId != null ? this.sharingId.hashCode() : 0) * 31) + (this.excludesImageOnlyDestinations ? 1 : 0);
            }

            @Override
            public final String toString() {
                return "OpenNativeSharing(id=" + this.sharingId + ", excludesImageOnlyDestinations=" + this.excludesImageOnlyDestinations + ")";
            }
        }

        public static final class OpenUrl
                extends Action {

            public final Uri url;

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof OpenUrl) {
                        OpenUrl other = (OpenUrl) o;
                        if (Intrinsics.areEqual(this.url, other.url)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return this.url != null ? this.url.hashCode() : 0;
            }

            @Override
            public final String toString() {
                // The printed prefix is "OpenURL", spelled differently from the class name, so
                // text searches on logs need that form.
                return "OpenURL(url=" + this.url + ")";
            }

            public OpenUrl(Uri url) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(url, "url");
                // The Uri must be non-null; equals and hashCode still guard against null.
                this.url = url;
            }
        }

        public static final class Retry
                extends Action {
            public static Retry INSTANCE = null;

            static {
                // Same pattern as Dismiss: the object built here becomes INSTANCE and compares by
                // identity.
                new Retry();
            }

            private Retry() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class ScrollToWidgetGroup
                extends Action {

            public final String groupId;

            public ScrollToWidgetGroup(String groupId) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(groupId, "groupId");
                this.groupId = groupId;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ScrollToWidgetGroup) {
                        ScrollToWidgetGroup other = (ScrollToWidgetGroup) o;
                        // Two actions match only on the exact same group id string, compared with
                        // String equality.
                        if (Intrinsics.areEqual((Object) this.groupId, (Object) other.groupId)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return this.groupId != null ? this.groupId.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "ScrollToWidgetGroup(groupId=" + this.groupId + ")";
            }
        }

        public static final class Done
                extends Action {
            public static Done INSTANCE = null;

            static {
                // Done and the next two actions follow the Dismiss pattern: one object made in the
                // static block and stored by the constructor.
                new Done();
            }

            private Done() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class Share
                extends Action {
            public static Share INSTANCE = null;

            static {
                new Share();
            }

            private Share() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class Back
                extends Action {
            public static Back INSTANCE = null;

            static {
                new Back();
            }

            private Back() {
                super((byte) 0);
                INSTANCE = this;
            }
        }

        public static final class SignOut
                extends Action {
            /**
             * This and the remaining parameterless actions create their single object in a final
             * field initializer rather than in the constructor, so INSTANCE cannot be reassigned;
             * equality is still by identity.
             */
            public static final SignOut INSTANCE = new SignOut();

            private SignOut() {
                super((byte) 0);
            }
        }

        public static final class VerifyExpertEmailAddress
                extends Action {
            public static final VerifyExpertEmailAddress INSTANCE = new VerifyExpertEmailAddress();

            private VerifyExpertEmailAddress() {
                super((byte) 0);
            }
        }

        public static final class PublishExpertProfile
                extends Action {
            public static final PublishExpertProfile INSTANCE = new PublishExpertProfile();

            private PublishExpertProfile() {
                super((byte) 0);
            }
        }

        public static final class UnpublishExpertProfile
                extends Action {
            public static final UnpublishExpertProfile INSTANCE = new UnpublishExpertProfile();

            private UnpublishExpertProfile() {
                super((byte) 0);
            }
        }

        public static final class ConnectStripeExpertBillingService
                extends Action {
            public static final ConnectStripeExpertBillingService INSTANCE = new ConnectStripeExpertBillingService();

            private ConnectStripeExpertBillingService() {
                super((byte) 0);
            }
        }
    }

    /**
     * The action is required; the tracking title may be null, and equals treats two null titles as
     * equal.
     */
    public WidgetIntent(Action action, String titleForTracking) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.action = action;
        this.titleForTracking = titleForTracking;
    }

    public WidgetIntent(Action action) {
        // Shorthand that leaves the tracking title null.
        this(action, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WidgetIntent) {
                WidgetIntent other = (WidgetIntent) o;
                if (Intrinsics.areEqual(this.action, other.action) && Intrinsics.areEqual((Object) this.titleForTracking, (Object) other.titleForTracking)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: an action hash A with a null title gives A times 31, the same as a title whose
        // hash is 0.
        return ((this.action != null ? this.action.hashCode() : 0) * 31) + (this.titleForTracking != null ? this.titleForTracking.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WidgetIntent(action=" + this.action + ", titleForTracking=" + this.titleForTracking + ")";
    }
}
