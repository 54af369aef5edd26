/*
 * Immutable session configuration: a confirmation text, a duration, an equipment flag and a list
 * of weekly availability ranges. Only the list is required, and the copy helper swaps the three
 * other values while reusing the same list object. AvailabilityRange pairs a list of days with a
 * from and a to time. Both types compare and hash by every field.
 */
package dorrorex.app.model.datastructures;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.units.Duration;

import java.util.List;

import org.threeten.bp.LocalTime;

public final class SessionSettings {
  /**
   * Shared instance built once at class load through the byte constructor; it carries no state.
   */
  public static final SessionSettings.DefaultsMarker marker = new SessionSettings.DefaultsMarker((byte)0);
  public final String confirmationText;
  public final Duration duration;
  public final Boolean equipmentRequired;
  public final List<AvailabilityRange> generalAvailability;

  public SessionSettings(String confirmationText, Duration duration, Boolean equipmentRequired, List<SessionSettings.AvailabilityRange> generalAvailability) {
    // A null list throws here; the other three fields may be null.
    Intrinsics.checkParameterIsNotNull(generalAvailability, "generalAvailability");
    this.confirmationText = confirmationText;
    this.duration = duration;
    this.equipmentRequired = equipmentRequired;
    this.generalAvailability = generalAvailability;
  }

  /**
   * Builds settings with every optional field null and the Kotlin empty list as availability.
   */
  private SessionSettings() {
    this((String)null, (Duration)null, (Boolean)null, (List)EmptyList.INSTANCE);
  }

  // Copies the given settings with new values, keeping their general availability.
  public static SessionSettings copy(SessionSettings settings, String confirmationText, Duration duration, Boolean equipmentRequired) {
    // The returned settings hold the same list reference as settings, so both see any change made
    // to that list.
    List<SessionSettings.AvailabilityRange> generalAvailability = settings.generalAvailability;
    Intrinsics.checkParameterIsNotNull(generalAvailability, "generalAvailability");
    return new SessionSettings(confirmationText, duration, equipmentRequired, generalAvailability);
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof SessionSettings) {
        SessionSettings that = (SessionSettings)other;
        // Lists compare through List.equals, element by element in order, so the same ranges
        // listed in another order make the settings unequal.
        if (Intrinsics.areEqual(this.confirmationText, that.confirmationText) && Intrinsics.areEqual(this.duration, that.duration) && Intrinsics.areEqual(this.equipmentRequired, that.equipmentRequired) && Intrinsics.areEqual(this.generalAvailability, that.generalAvailability)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String text = this.confirmationText;
    int availabilityHash = 0;
    int textHash;
    if (text != null) {
      textHash = text.hashCode();
    } else {
      textHash = 0;
    }

    Duration duration = this.duration;
    int durationHash;
    if (duration != null) {
      durationHash = duration.hashCode();
    } else {
      durationHash = 0;
    }

    Boolean equipment = this.equipmentRequired;
    int equipmentHash;
    if (equipment != null) {
      equipmentHash = equipment.hashCode();
    } else {
      equipmentHash = 0;
    }

    List availability = this.generalAvailability;
    if (availability != null) {
      availabilityHash = availability.hashCode();
    }

    // Chains field hashes with 31: ((text*31 + duration)*31 + equipment)*31 + availability, with 0
    // for each null field. With all three optional fields null and an empty list, the result is 1,
    // because an empty list hashes to 1.
    return (equipmentHash + (durationHash + textHash * 31) * 31) * 31 + availabilityHash;
  }

  @Override
  public String toString() {
    return "SessionSettings(confirmationText=" + this.confirmationText + ", duration=" + this.duration + ", equipmentRequired=" + this.equipmentRequired + ", generalAvailability=" + this.generalAvailability + ")";
  }

  public static final class AvailabilityRange {
    public final List<org.threeten.bp.DayOfWeek> days;
    public final LocalTime from;
    public final LocalTime to;

    /**
     * All three arguments must be non-null; any day list and any pair of times are accepted as
     * given.
     */
    public AvailabilityRange(List<? extends org.threeten.bp.DayOfWeek> days, LocalTime from, LocalTime to) {
      Intrinsics.checkParameterIsNotNull(days, "days");
      Intrinsics.checkParameterIsNotNull(from, "from");
      Intrinsics.checkParameterIsNotNull(to, "to");
      // The cast only retypes the wildcard list; the caller's list object itself is stored.
      this.days = (List<org.threeten.bp.DayOfWeek>)days;
      this.from = from;
      this.to = to;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof SessionSettings.AvailabilityRange) {
          SessionSettings.AvailabilityRange that = (SessionSettings.AvailabilityRange)other;
          if (Intrinsics.areEqual(this.days, that.days) && Intrinsics.areEqual(this.from, that.from) && Intrinsics.areEqual(this.to, that.to)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    public int hashCode() {
      List dayList = this.days;
      int toHash = 0;
      int daysHash;
      if (dayList != null) {
        daysHash = dayList.hashCode();
      } else {
        daysHash = 0;
      }

      LocalTime time = this.from;
      int fromHash;
      if (time != null) {
        fromHash = time.hashCode();
      } else {
        fromHash = 0;
      }

      time = this.to;
      if (time != null) {
        toHash = time.hashCode();
      }

      // Combines as (days*31 + from)*31 + to; LocalTime hashes come from the time value, so equal
      // ranges hash equally.
      return (fromHash + daysHash * 31) * 31 + toHash;
    }

    @Override
    public String toString() {
      return "AvailabilityRange(days=" + this.days + ", from=" + this.from + ", to=" + this.to + ")";
    }
  }

  /**
   * Stateless type whose only reachable constructor takes a byte it ignores.
   */
  public static final class DefaultsMarker {
    private DefaultsMarker() {
    }

    public DefaultsMarker(byte marker) {
      this();
    }
  }
}
