/*
 * Declares the data operations screens call: reading sports, post configuration and the current
 * user, registering and updating a user, adding a charge source, following, and loading expert
 * widget lists. Most calls return an rx.Observable typed by its element. followUser and
 * unfollowUser instead report a Result<User> through a callback and return nothing. getExpert and
 * getExpertCached return a WidgetListController directly. The interface extends Teardown.
 */
package dorrorex.app.platform;

import dorrorex.app.model.datastructures.PostConfiguration;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.NotificationPreference;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.payment.ChargeSource;
import dorrorex.app.model.style.WidgetListController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public interface DataService extends Teardown {

    /**
     * Each rx.Observable call result is typed by its element; the list of sports comes back as Media.
     */
    rx.Observable<Image> getSports();

    rx.Observable<ChargeSource> addChargeSource(ChargeSource chargeSource);

    rx.Observable<PostConfiguration> getPostConfiguration(String facebookToken);

    /**
     * The wildcard lets callers pass a map whose values are any NotificationPreference subtype.
     */
    rx.Observable<User> updateFields(Map<String, ? extends NotificationPreference> fields);

    rx.Observable<User> registerUser(
            Image image,
            Image banner,
            String username,
            String email,
            String location,
            String bio,
            String password,
            String sport,
            String spot);

    rx.Observable<User> fetchUser(boolean force);

    void followUser(
            Id id,
            Function1<? super Result<User>, Unit> onCompletion);

    /**
     * Same shape as followUser; both report the user through the callback.
     */
    void unfollowUser(
            Id id,
            Function1<? super Result<User>, Unit> onCompletion);

    WidgetListController getExpert(Id id);

    WidgetListController getExpertCached(Id id);

    rx.Observable<User> clearLargeAvatar();
}
