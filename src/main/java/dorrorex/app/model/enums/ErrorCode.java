package dorrorex.app.model.enums;

/**
 * Each id is the string matched on lookup, so keep ids unique and unchanged.
 */
public enum ErrorCode implements Identifiable<ErrorCode> {

    // The account exists.
    ACCOUNT_EXISTS("accountExists"),

    // The connection failed on the client side.
    CONNECTION_FAILED_CLIENT_SIDE("connectionFailedClientSide"),

    // The connection failed on the server side.
    CONNECTION_FAILED_SERVER_SIDE("connectionFailedServerSide"),

    // The email already exists.
    EMAIL_EXISTS("emailExists"),

    // Internal error.
    INTERNAL("internal"),

    // The specified access token is invalid.
    INVALID_ACCESS_TOKEN("invalidAccessToken"),

    // Invalid email.
    INVALID_EMAIL("invalidEmail"),

    // Invalid password.
    INVALID_PASSWORD("invalidPassword"),

    // The location cannot be found.
    LOCATION_NOT_FOUND("locationNotFound"),

    // Activities are missing.
    MISSING_ACTIVITIES("missingActivities"),

    // There is no such endpoint.
    NO_SUCH_ENDPOINT("noSuchEndpoint"),

    // Unknown email address.
    UNKNOWN_EMAIL("unknownEmail"),

    // The password is wrong.
    WRONG_PASSWORD("wrongPassword"),

    // The provider is wrong.
    WRONG_PROVIDER("wrongProvider"),

    // Unknown error.
    UNKNOWN("unknown");

    private final String id;

    ErrorCode(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
