/* Stand-in for the EBANX SDK's card brand (see com/ebanx/sdk/EBANX.java). */
package com.ebanx.sdk.entities;

public enum EBANXCreditCardType {
    Amex, Aura, Diners, Discover, Elo, Hipercard, Mastercard, Visa
}
