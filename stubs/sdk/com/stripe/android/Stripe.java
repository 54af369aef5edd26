/*
 * Stand-in for the Stripe SDK (billing, not rebuilt here). It answers unpaid: a token request is
 * declined unless a test's own call, setTestCardsAccepted(true), makes it accept; an accepted card
 * gets a token id made from the card's last four digits and a counter.
 */
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {
    private static boolean testCardsAccepted;
    private static int issued;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /** Only a test's own call may make the stand-in accept cards. */
    public static void setTestCardsAccepted(boolean accepted) {
        testCardsAccepted = accepted;
    }

    public void createToken(Card card, TokenCallback callback) {
        // Answers synchronously without contacting Stripe; the SDK creates the token over the
        // network and calls back on the main thread.
        if (publishableKey == null || publishableKey.isEmpty()) {
            callback.onError(new IllegalArgumentException("Invalid Publishable Key"));
        } else if (!card.validateCard()) {
            callback.onError(new IllegalArgumentException("Your card's details are invalid."));
        } else if (!testCardsAccepted) {
            callback.onError(new RuntimeException("Your card was declined."));
        } else {
            String number = card.getNumber();
            callback.onSuccess(new Token("tok_" + number.substring(number.length() - 4) + "_" + (++issued)));
        }
    }
}
