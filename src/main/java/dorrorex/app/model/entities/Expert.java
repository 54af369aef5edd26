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

    public String title;
    public String subtitle;
    public NamedLocation location;
    public Media sport;
    /**
     * Starts as a shared empty list instead of null.
     */
    public List<? extends Sport> tags = (List) EmptyList.INSTANCE;
    /**
     * Defaults to the device time zone captured when the object is created.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    public String website;
    public String contact;
    public String email;
    public String code;
    /**
     * Numeric fields default to zero and flags to false until assigned.
     */
    public double score;
    public int capacity;
    public Money price;
    public SessionSettings timetable;
    public String description;
    public String imageUrl;
    public String slug;
    public String summary;
    public String notes;
    public User level;
    public boolean verified;
    public boolean featured;
    public boolean enabled;
    public boolean archived;

    public Expert(Id id) {
        super(id);
    }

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
