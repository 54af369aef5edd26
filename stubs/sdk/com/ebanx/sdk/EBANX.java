/*
 * Stand-in for the EBANX Android SDK (billing, not served here). It answers unpaid: a token request
 * ends in APIError with the decline code, unless a test's own call, setTestCardsAccepted(true),
 * makes it accept; a card whose number fails the Luhn sum ends in APIError "BP-DR-51".
 */
package com.ebanx.sdk;

import android.content.Context;

import com.ebanx.sdk.entities.EBANXCountry;
import com.ebanx.sdk.entities.EBANXCreditCard;
import com.ebanx.sdk.entities.EBANXError;
import com.ebanx.sdk.entities.EBANXToken;

public final class EBANX {
    private static String publicKey;
    private static boolean testCardsAccepted;
    private static int issued;

    private EBANX() {
    }

    public static void configure(Context context, String key, boolean isTest) {
        publicKey = key;
    }

    /** Only a test's own call may make the stand-in accept cards. */
    public static void setTestCardsAccepted(boolean accepted) {
        testCardsAccepted = accepted;
    }

    public static final class Token {
        private Token() {
        }

        /**
         * Answers at once on the calling thread with no network request, unlike the EBANX SDK,
         * which asks its API for the token.
         */
        public static void create(EBANXCreditCard card, EBANXCountry country, EBANXTokenRequestComplete complete) {
            if (publicKey == null) {
                complete.NetworkError(new IllegalStateException("EBANX is not configured"));
            } else if (!card.hasValidNumber()) {
                complete.APIError(new EBANXError("BP-DR-51", "Invalid card number"));
            } else if (!testCardsAccepted) {
                complete.APIError(new EBANXError("BP-DR-83", "Card declined"));
            } else {
                complete.Success(new EBANXToken("ebanx_" + country.name() + "_" + (++issued)));
            }
        }
    }
}
