/*
 * Converts a JSON object into a Deduction value from a required integer "percentage" and a
 * required "type" string, throwing IllegalStateException if either is missing.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.datastructures.Deduction;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;

public final class DeductionParser implements JsonSerializer {
    @Override
    public final Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Integer percentage = jsonObject.getInteger("percentage");
        if (percentage == null) {
            throw new IllegalStateException("percentage is required");
        }
        String type = jsonObject.getString("type");
        if (type == null) {
            throw new IllegalStateException("type is required");
        }
        // Only the exact, case-sensitive text "relative" gives RELATIVE; every other string, e.g.
        // "Relative" or "fixed", becomes ABSOLUTE.
        Deduction.DeductionType deductionType = type.equals("relative")
                ? Deduction.DeductionType.RELATIVE : Deduction.DeductionType.ABSOLUTE;
        return new Deduction(percentage.intValue(), deductionType);
    }

    @Override
    public final String getTypeName() {
        return "Deduction";
    }
}
