/* Stand-in for the EBANX SDK's country (see com/ebanx/sdk/EBANX.java). */
package com.ebanx.sdk.entities;

public enum EBANXCountry {
    BR
}
