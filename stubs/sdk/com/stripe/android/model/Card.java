/*
 * Stand-in for the Stripe SDK's card (see com/stripe/android/Stripe.java), with the card checks the
 * app calls: the number by length and the Luhn sum, the expiry against today, the CVC by length.
 */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public String getNumber() {
        return number;
    }

    public boolean validateNumber() {
        if (number == null || number.length() < 12 || number.length() > 19 || !number.matches("\\d+")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) return false;
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? expYear + 2000 : expYear;
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) return false;
        boolean amex = number != null && (number.startsWith("34") || number.startsWith("37"));
        return amex ? cvc.length() == 4 : cvc.length() == 3;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }
}
