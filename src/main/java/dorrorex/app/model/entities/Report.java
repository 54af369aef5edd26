package dorrorex.app.model.entities;

import kotlin.collections.EmptyList;
import dorrorex.app.model.Sport;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetString;
import org.threeten.bp.Instant;

import java.util.List;

public final class Report extends Entity {

    public String title;
    public Instant date;
    public Sport sport;
    public Spot location;
    /**
     * Score and hits default to 0; verified defaults to false.
     */
    public int score;
    public int hits;
    public String summary;
    /**
     * Lists default to shared empty lists, never null, until replaced.
     */
    public List<User> waveTypes = (List) EmptyList.INSTANCE;
    public User waveType;
    public Post windDirection;
    public WidgetString weather;
    public List<Comment> waves = (List) EmptyList.INSTANCE;
    public List<Media> media = (List) EmptyList.INSTANCE;
    public boolean verified;

    public Report(Id id) {
        super(id);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER8 = new ConstructorMarker((byte) 0);
}
