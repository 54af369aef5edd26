/*
 * Holds the outcome of a registration call: an access token, an isNew flag and the resolved User.
 * Its static parser reads "accessToken" and "new" from the JSON, looks up the id under "object" in
 * the EntityRegistry, and casts the entity it finds to User. equals and hashCode use all three
 * fields, and toString prints them.
 */
package dorrorex.app.responses;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.IdParsingKt;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationResponse {
    public static final Companion companion;
    private static final JsonParser<RegistrationResponse> parser;
    public final String accessToken;
    /**
     * Set from the JSON key "new", and false when that key is absent.
     */
    public final boolean isNew;
    public final User user;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The token and the user are null-checked here and throw if null. isNew is a primitive and
     * needs no check.
     */
    public RegistrationResponse(final String accessToken, final boolean isNew, final User user) {
        super();
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        Intrinsics.checkParameterIsNotNull(user, "user");
        this.accessToken = accessToken;
        this.isNew = isNew;
        this.user = user;
    }

    public static final JsonParser getParser() {
        return parser;
    }


    @Override
    public final boolean equals(final Object o) {
        final boolean b = false;
        if (this != o) {
            if (!(o instanceof RegistrationResponse)) {
                return false;
            }
            final RegistrationResponse other = (RegistrationResponse) o;
            // Each flag is mapped to 1 or 0 before comparing, so the test is plain boolean
            // equality. Any differing field makes the result false.
            if (!Intrinsics.areEqual((Object) accessToken, (Object) other.accessToken) || ((!isNew) ? 1 : 0) != ((!other.isNew) ? 1 : 0) || !Intrinsics.areEqual(user, other.user)) {
                return b;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final String accessToken = this.accessToken;
        final int n = (accessToken != null ? accessToken.hashCode() : 0) * 31;
        final int isNew = this.isNew ? 1 : 0;
        final User user = this.user;
        int hash;
        if (user != null) {
            hash = user.hashCode();
        }
        else {
            hash = 0;
        }
        // Computes (hash(token) * 31 + flag) * 31 + hash(user), where flag is 1 for true. For
        // example, a token hash of 1, isNew true and a user hash of 2 give (31 + 1) * 31 + 2 =
        // 994.
        return (n + isNew) * 31 + hash;
    }

    @Override
    public final String toString() {
        return "RegistrationResponse(accessToken=" + accessToken + ", isNew=" + isNew + ", user=" + user + ")";
    }

    static {
        companion = new Companion();
        parser = (JsonParser<RegistrationResponse>) new JsonParser() {
            @Override
            public final Object parseObject(final JsonObject jsonObject, final EntityRegistry repository, final JsonParserContext parserContext) {
                Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                Intrinsics.checkParameterIsNotNull(repository, "repository");
                Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                final String token = jsonObject.getString("accessToken");
                // A missing token throws a NullPointerException, whereas a missing "new" key
                // quietly means false.
                if (token == null) {
                    Intrinsics.throwNpe();
                }
                final boolean isNew = jsonObject.getBoolean("new", false);
                // findEntity must return an entity for this id, or a NullPointerException follows.
                // An entity that is not a User fails the cast with a ClassCastException.
                final Entity entity = repository.findEntity(IdParsingKt.parseId(jsonObject.getString("object")), true);
                if (entity == null) {
                    Intrinsics.throwNpe();
                }
                final RegistrationResponse.Companion companionRef = RegistrationResponse.companion;
                Intrinsics.checkExpressionValueIsNotNull(token, "accessToken");
                return new RegistrationResponse(token, isNew, (User) entity);
            }
        };
    }
}
