/*
 * Holds the result of a login call: a User and an access token. It also supplies the static parser
 * that builds this result from a JSON response. The parser reads the token string and an id under
 * "object", resolves that id to an already-known entity through the EntityRegistry, and casts it
 * to User. equals, hashCode and toString use both fields, so two responses with the same user and
 * token are equal.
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

public final class LoginResponse {

    public static final Companion companion;
    /**
     * Built once in the static initializer and handed out by getParser. Every caller shares this
     * instance, and it keeps no per-call state.
     */
    private static final JsonParser<LoginResponse> parser;
    public final User user;
    public final String accessToken;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Both arguments are checked, and a null one throws at once, so every instance holds a
     * non-null user and token.
     */
    public LoginResponse(final User user, final String accessToken) {
        super();
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        this.user = user;
        this.accessToken = accessToken;
    }

    public static final JsonParser getParser() {
        return parser;
    }


    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof LoginResponse) {
                final LoginResponse other = (LoginResponse) o;
                if (Intrinsics.areEqual(user, other.user) && Intrinsics.areEqual((Object) accessToken, (Object) other.accessToken)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final User user = this.user;
        // Combines the fields as hash(user) * 31 + hash(token); for example, a user hash of 2 and
        // a token hash of 5 give 67.
        int hash = (user != null ? user.hashCode() : 0) * 31;
        final String accessToken = this.accessToken;
        return hash + (accessToken != null ? accessToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LoginResponse(user=" + user + ", accessToken=" + accessToken + ")";
    }

    static {
        companion = new Companion();
        parser = (JsonParser<LoginResponse>) new JsonParser() {
            @Override
            public final Object parseObject(final JsonObject jsonObject, final EntityRegistry repository, final JsonParserContext parserContext) {
                Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                Intrinsics.checkParameterIsNotNull(repository, "repository");
                Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                // A missing "accessToken" key ends in a NullPointerException rather than an empty
                // token.
                final String token = jsonObject.getString("accessToken");
                if (token == null) {
                    Intrinsics.throwNpe();
                }
                // The entity must already be in the registry, or findEntity's null result leads to
                // a NullPointerException. An entity that is not a User fails the cast below with a
                // ClassCastException.
                final Entity entity = repository.findEntity(IdParsingKt.parseId(jsonObject.getString("object")), true);
                if (entity == null) {
                    Intrinsics.throwNpe();
                }
                final LoginResponse.Companion companionRef = LoginResponse.companion;
                Intrinsics.checkExpressionValueIsNotNull(token, "accessToken");
                return new LoginResponse((User) entity, token);
            }
        };
    }
}
