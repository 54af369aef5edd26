/*
 * Card payment steps: createCreditCard builds CreditCardParts from four strings, getValidation
 * reports InvalidFormFields for them, and tokenize yields an rx.Observable<String>.
 */
package dorrorex.app.platform;

import dorrorex.app.model.payment.ChargeSourceProvider;
import dorrorex.app.model.payment.CreditCardParts;
import dorrorex.app.model.payment.InvalidFormFields;

public interface PaymentService {

    ChargeSourceProvider getChargeSourceProvider();

    rx.Observable<String> tokenize(CreditCardParts creditCard);

    InvalidFormFields getValidation(CreditCardParts creditCard);

    CreditCardParts createCreditCard(
            String expires,
            String name,
            String number,
            String securityNumber);
}
