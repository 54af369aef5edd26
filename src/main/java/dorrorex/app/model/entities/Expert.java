/*
 * Mutable record of an expert's profile: contact and sharing details, location, picture, sports,
 * rating, price, session settings and the actorCan flags. Callers create it with an id and then
 * assign the public fields directly; nothing here checks or links their values.
 */
package dorrorex.app.model.entities;

import kotlin.collections.EmptyList;
import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.datastructures.SessionSettings;
import dorrorex.app.model.ids.Id;

import java.util.List;
import java.util.TimeZone;

public final class Expert extends Entity {

    public String about;
    public String sharingActionIntent;
    public NamedLocation location;
    public Image picture;
    /**
     * Starts as a shared empty list instead of null.
     */
    public List<? extends Sport> sports = (List) EmptyList.INSTANCE;
    /**
     * Defaults to the device time zone captured when the object is created.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    public String sharingActionTitle;
    public String summary;
    public String url;
    public String pendingEmailAddress;
    /**
     * Numeric fields default to zero and flags to false until assigned.
     */
    public double ratingAverage;
    public int ratingCount;
    public Money price;
    public SessionSettings sessionSettings;
    public String designation;
    public String emailAddress;
    public String name;
    public String distanceText;
    /**
     * emailAddress and pendingEmailAddress are separate fields; setting one never changes the
     * other.
     */
    public String mobilePhoneNumber;
    public User user;
    public boolean published;
    public boolean actorCanContact;
    public boolean actorCanBookSession;
    public boolean actorCanReview;

    public Expert(Id id) {
        super(id);
    }

    /**
     * Holds no state. The public byte constructor ignores its argument and only chains to the
     * private one, so every instance is alike.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    /**
     * Instance built through the byte constructor, which only forwards to the private one.
     */
    public static final ConstructorMarker DEFAULT_MARKER2 = new ConstructorMarker((byte) 0);
}
