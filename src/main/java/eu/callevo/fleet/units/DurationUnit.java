/*
 * The three units a Duration can be read in through valueIn.
 */
package eu.callevo.fleet.units;

public enum DurationUnit implements MeasureUnit {
    MILLISECONDS,
    MINUTES,
    SECONDS
}
