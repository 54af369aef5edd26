/* Stand-in for the EBANX SDK's token (see com/ebanx/sdk/EBANX.java). */
package com.ebanx.sdk.entities;

public class EBANXToken {
    private final String token;

    public EBANXToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
