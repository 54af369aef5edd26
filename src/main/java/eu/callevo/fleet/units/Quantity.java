/*
 * Base for an amount held as a double plus its unit.
 */
package eu.callevo.fleet.units;

import kotlin.jvm.internal.Intrinsics;

public abstract class Quantity<U extends MeasureUnit> implements Comparable {
    private final U unit;
    final double value;

    protected Quantity(U rawUnit, double value) {
        Intrinsics.checkParameterIsNotNull(rawUnit, "rawUnit");
        unit = rawUnit;
        this.value = value;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not a Quantity fails here with ClassCastException.
        Quantity quantity = (Quantity) obj;
        Intrinsics.checkParameterIsNotNull(quantity, "other");
        // Units are not consulted: two Distances compare by their meters, and a Quantity of
        // another subclass is compared as a bare number.
        return Double.compare(value, quantity.value);
    }
}
