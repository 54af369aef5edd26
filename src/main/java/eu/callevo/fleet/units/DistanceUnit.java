/*
 * Distance units; forSystem returns METERS for metric and FEET otherwise.
 */
package eu.callevo.fleet.units;

public enum DistanceUnit
  implements MeasureUnit
{
  METERS,  KILOMETERS,  FEET,  MILES,  CENTIMETER,  INCH;
  
  public static final Companion Companion = new Companion((byte) 0);
  
  private DistanceUnit() {}
  
  /**
   * Only two of the six units come from here; the others must be chosen directly.
   */
  public static final DistanceUnit forSystem(boolean metric)
  {
    return metric ? METERS : FEET;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
