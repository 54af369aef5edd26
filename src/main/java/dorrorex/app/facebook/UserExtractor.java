package dorrorex.app.facebook;

import dorrorex.app.model.entities.User;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

// Unwraps the user from an API result; a missing user is an error.
final class UserExtractor<T, R> implements Func1<T, R> {
    public static final UserExtractor INSTANCE = new UserExtractor<>();

    /**
     * Casts the input to ApiResult; any other type throws ClassCastException.
     */
    @Override
    public final R call(T it) {
        Object response = ((ApiResult) it).response;
        // A result without a response fails the stream here rather than emitting a null user.
        if (response == null) {
            throw new NullPointerException();
        }

        return (R) (User) response;
    }

    UserExtractor() {
    }
}
