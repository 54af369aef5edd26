/*
 * Shared contract for the condition enums: an ordinal plus a class id naming the condition kind.
 */
package dorrorex.app.model.condition;

public interface ConditionEnum<T extends Enum<?>> {

    public abstract int getOrdinal();

    public abstract String getConditionClassId();

}
