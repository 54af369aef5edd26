/*
 * Converts a JSON object whose fields sit under a nested "data" object into a BankDetails value.
 * It checks six string fields in turn and throws IllegalStateException at the first one that is
 * missing.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;

public final class BankDetailsParser implements JsonSerializer {
    @Override
    public final Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        // Fields are read from the nested "data" object, not the top level, so a flat payload such
        // as {"holderName": ...} fails here.
        JsonObject data = jsonObject.getJsonObject("data");
        if (data == null) {
            throw new IllegalStateException("data is required");
        }
        // JSON keys differ from the constructor's names: "holderName" feeds accountHolderName and
        // "holderTaxpayerId" feeds taxpayerId.
        String accountHolderName = data.getString("holderName");
        if (accountHolderName == null) {
            throw new IllegalStateException("holderName is required");
        }
        String accountNumber = data.getString("accountNumber");
        if (accountNumber == null) {
            throw new IllegalStateException("accountNumber");
        }
        String agencyNumber = data.getString("agencyNumber");
        if (agencyNumber == null) {
            throw new IllegalStateException("agencyNumber is required");
        }
        String bankName = data.getString("bankName");
        if (bankName == null) {
            throw new IllegalStateException("bankName si required");
        }
        String countryCode = data.getString("countryCode");
        if (countryCode == null) {
            throw new IllegalStateException("countryCode is required");
        }
        String taxpayerId = data.getString("holderTaxpayerId");
        if (taxpayerId == null) {
            throw new IllegalStateException("holderTaxpayerId is required");
        }
        // Reached only when all six values are non-null. They are passed in the constructor's
        // order: holder, account, agency, bank, country, taxpayer ID.
        return new BankDetails(accountHolderName, accountNumber, agencyNumber, bankName, countryCode, taxpayerId);
    }

    @Override
    public final String getTypeName() {
        return "BankDetails";
    }
}
