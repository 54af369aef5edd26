package dorrorex.app.model.entities;

import e.a.n;
import dorrorex.app.model.Sport;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetString;
import org.a.a.f_2;

import java.util.List;

public final class Report extends Entity {

    public String title;
    public f_2 date;
    public Sport sport;
    public Location2 location;
    /**
     * Score and hits default to 0; verified defaults to false.
     */
    public int score;
    public int hits;
    public String summary;
    /**
     * Lists default to shared empty lists, never null, until replaced.
     */
    public List<User> waveTypes = (List) n.INSTANCE;
    public User waveType;
    public ReportDetails windDirection;
    public WidgetString weather;
    public List<WaveForecast> waves = (List) n.INSTANCE;
    public List<Media> media = (List) n.INSTANCE;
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
