/*
 * Names the supported payment card brands as lowercase constants.
 */
package dorrorex.app.model.payment;

public enum CardBrand {

    amex,
    aura,
    diners,
    discover,
    elo,
    hipercard,
    mastercard,
    visa;
}
