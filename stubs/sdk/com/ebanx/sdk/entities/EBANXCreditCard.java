/* Stand-in for the EBANX SDK's card (see com/ebanx/sdk/EBANX.java). */
package com.ebanx.sdk.entities;

public class EBANXCreditCard {
    public final String name;
    public final String number;
    public final String dueDate;
    public final String cvv;
    public final EBANXCreditCardType type;

    public EBANXCreditCard(String name, String number, String dueDate, String cvv, EBANXCreditCardType type) {
        this.name = name;
        this.number = number;
        this.dueDate = dueDate;
        this.cvv = cvv;
        this.type = type;
    }

    public boolean hasValidNumber() {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.length() < 12) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
