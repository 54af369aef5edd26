/* Stand-in for the EBANX SDK's API error (see com/ebanx/sdk/EBANX.java). */
package com.ebanx.sdk.entities;

public class EBANXError {
    public final String code;
    public final String message;

    public EBANXError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
