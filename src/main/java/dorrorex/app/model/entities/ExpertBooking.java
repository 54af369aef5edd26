/*
 * Mutable record of one booking of an expert: its time span, several Money amounts, the student
 * and venue, and the sport booked. Fields are public and assigned after construction with the id.
 */
package dorrorex.app.model.entities;

import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

public final class ExpertBooking extends Entity {

    /**
     * Time fields start null; the constructor sets only the id.
     */
    public Instant creationDate;
    public Instant end;
    public Instant start;
    /**
     * The four Money fields are independent; no code here derives one from the others.
     */
    public Money billingFee;
    public Money salePrice;
    public Money payout;
    public String studentMobilePhoneNumber;
    /**
     * Boxed types here let bringsOwnEquipment and number stay null, which primitive fields could not.
     */
    public Boolean bringsOwnEquipment;
    public Expert expert;
    public NamedLocation venue;
    public User student;
    public Sport sport;
    /**
     * Null number is distinct from zero.
     */
    public Integer number;
    public Money listPrice;

    public ExpertBooking(Id id) {
        super(id);
    }

    /**
     * The same stateless marker as in the other entity classes; DEFAULT_MARKER3 is built when the
     * class initialises.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER3 = new ConstructorMarker((byte) 0);
}
