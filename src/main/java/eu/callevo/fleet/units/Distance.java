/*
 * A distance held in meters, created through of(Double), which returns null for null input.
 * valueIn converts the stored meters to a requested DistanceUnit by multiplying by a per-meter
 * factor. The static block sets the feet, kilometer and mile factors as reciprocals of the
 * meters-per-unit constants, so each pair stays consistent.
 */
package eu.callevo.fleet.units;

import kotlin.jvm.internal.Intrinsics;

public final class Distance
  extends Quantity<DistanceUnit>
{
  public static final Factory Companion = new Factory((byte) 0);
  private static final double METERS_PER_MILLIMETER = 0.001D;
  private static double METERS_PER_FOOT = 0.3048D;
  private static double METERS_PER_KILOMETER = 1000.0D;
  private static double METERS_PER_MILE = 1609.344D;
  private static double CENTIMETERS_PER_METER = 100.0D;
  private static double FEET_PER_METER = 3.280839895013123D;
  private static double INCHES_PER_METER = 39.3701D;
  private static double KILOMETERS_PER_METER = 0.001D;
  private static double MILES_PER_METER = 0.0006213711922373339D;
  
  /**
   * Static initializers run in text order, so these assignments replace the field values, e.g.
   * FEET_PER_METER becomes 1 / 0.3048.
   */
  static
  {
    METERS_PER_FOOT = 0.3048D;
    METERS_PER_KILOMETER = 1000.0D;
    METERS_PER_MILE = 1609.344D;
    CENTIMETERS_PER_METER = 100.0D;
    FEET_PER_METER = (1.0D / METERS_PER_FOOT);
    INCHES_PER_METER = 39.3701D;
    KILOMETERS_PER_METER = (1.0D / METERS_PER_KILOMETER);
    MILES_PER_METER = (1.0D / METERS_PER_MILE);
  }
  
  private Distance(double meters)
  {
    super(DistanceUnit.METERS, meters);
  }
  
  public Distance(double meters, byte marker)
  {
    this(meters);
  }
  
  /**
   * e.g. 1609.344 m in MILES gives 1.0 and 2 m in CENTIMETER gives 200; METERS and any unit
   * without a case return the meters unchanged.
   */
  public final double valueIn(DistanceUnit unit)
  {
    Intrinsics.checkParameterIsNotNull(unit, "unit");
    double d;
    switch (unit)
    {
    case CENTIMETER: 
      d = this.value * CENTIMETERS_PER_METER;
      break;
    case MILES: 
      d = this.value * MILES_PER_METER;
      break;
    case FEET: 
      d = this.value * FEET_PER_METER;
      break;
    case INCH: 
      d = this.value * INCHES_PER_METER;
      break;
    case KILOMETERS: 
      d = this.value * KILOMETERS_PER_METER;
      break;
    default: 
      d = this.value;
      break;
    }
    return d;
  }
  
  public static final Distance of(Double meters)
  {
    return Factory.of(meters);
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(byte marker)
    {
      this();
    }
    
    public static Distance of(Double meters)
    {
      Distance distance = null;
      // A null input yields null, so callers chaining valueIn need a non-null input.
      if (meters != null) {
        distance = new Distance(meters.doubleValue(), (byte) 0);
      }
      return distance;
    }
  }
}
