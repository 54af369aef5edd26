/*
 * Adapts card payment to the PaymentService interface using the Stripe Android SDK.
 * createCreditCard turns raw form strings into CreditCardParts, getValidation checks those parts
 * and collects a message id per faulty field, and tokenize exchanges them for a Stripe token id.
 * Tokenizing first reads the Stripe key from the remote configuration, then builds a Stripe client
 * and Card and bridges Stripe's callback into an Observable through CreateToken. The only shared
 * state is the AppComponent, which supplies both the remote configuration and the Android context.
 */
package dorrorex.app.cardpayment;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import kotlin.text.StringsKt;

import dorrorex.app.model.datastructures.RemoteConfiguration;
import dorrorex.app.model.payment.ChargeSourceProvider;
import dorrorex.app.model.payment.CreditCardParts;
import dorrorex.app.model.payment.InvalidFormFields;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.PaymentService;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class StripePaymentGateway implements PaymentService {
	private final ChargeSourceProvider provider = ChargeSourceProvider.STRIPE;
	final AppComponent context;

	public StripePaymentGateway(AppComponent context) {
		this.context = context;
	}

	@Override
	public final ChargeSourceProvider getChargeSourceProvider() {
		return this.provider;
	}

	/**
	 * ExpiryParser splits the expiry text into month and year, either of which may be null;
	 * getValidation and tokenize both handle that case. Note the constructor order: CVC, month,
	 * year, then number.
	 */
	@Override
	public final CreditCardParts createCreditCard(String expires, String holderName, String number,
	                                              String securityNumber) {
		Intrinsics.checkParameterIsNotNull(expires, "expires");
		Intrinsics.checkParameterIsNotNull(number, "number");
		Intrinsics.checkParameterIsNotNull(securityNumber, "securityNumber");
		Pair<Integer, Integer> expiry = ExpiryParser.parseExpiry(expires);
		Integer expiresMonth = expiry.component1();
		Integer expiresYear = expiry.component2();
		return new CreditCardParts(securityNumber, expiresMonth, expiresYear, number);
	}


	/**
	 * Nothing runs until subscription. Each remote configuration value is mapped to its Stripe key
	 * and flat-mapped into one token request, so one token id is emitted per configuration value.
	 */
	@Override
	public final Observable<String> tokenize(final CreditCardParts creditCardParts) {
		Intrinsics.checkParameterIsNotNull(creditCardParts, "creditCardParts");
		// Fetch the Stripe key from the remote configuration, then create a token for the card with it
		Observable result = this.context.getShareService().getRemoteConfiguration().map((Func1) StripeKeyMapper.INSTANCE)
				.flatMap((Func1) new Func1<String, Observable<String>>() {
					@Override
					public final Observable<String> call(String it) {
						Intrinsics.checkExpressionValueIsNotNull(it, "it");
						Integer expiresMonth = creditCardParts.getExpiresMonth();
						// An exception thrown inside flatMap's function reaches subscribers as
						// onError rather than the caller. Parts whose expiry could not be parsed
						// should therefore be rejected by getValidation before tokenizing.
						if (expiresMonth == null) {
							throw new IllegalStateException("expiresMonth must not be null at this point");
						}
						Integer expiresYear = creditCardParts.getExpiresYear();
						if (expiresYear == null) {
							throw new IllegalStateException("expiresYear must not be null at this point");
						}
						Card card = new Card(creditCardParts.getNumber(), expiresMonth, expiresYear,
								creditCardParts.getCvc());
						// A new Stripe client is built for every key value, so the key used is
						// always the one the configuration emitted for this request.
						Stripe stripe = new Stripe(StripePaymentGateway.this.context.getAppContext(), it);
						Observable<String> tokenObservable = Observable.unsafeCreate(new CreateToken(stripe, card));
						Intrinsics.checkExpressionValueIsNotNull(tokenObservable, "rx.Observable.unsafeCrea\u2026or(error)\n\t\t\t\t}\n\t\t\t})\n\t\t}");
						return tokenObservable;
					}
				});
		Intrinsics.checkExpressionValueIsNotNull(result, "context.appManager.appCo\u2026en(it, creditCardParts) }");
		return result;
	}


	/**
	 * Runs three independent checks (number, expiry and CVC). Each failure replaces invalidFields
	 * with a copy that carries that field's message id. A missing month or year is replaced by 0
	 * only so a Stripe Card can be built for the number and CVC checks.
	 */
	@Override
	public final InvalidFormFields getValidation(CreditCardParts creditCardParts) {
		Intrinsics.checkParameterIsNotNull(creditCardParts, "creditCardParts");
		InvalidFormFields invalidFields = new InvalidFormFields();
		Card card = new Card(creditCardParts.getNumber(), creditCardParts.getExpiresMonth() != null ? creditCardParts.getExpiresMonth() : Integer.valueOf(0), creditCardParts.getExpiresYear() != null ? creditCardParts.getExpiresYear() : Integer.valueOf(0), creditCardParts.getCvc());

		CharSequence number = creditCardParts.getNumber();
		// A blank number, such as only spaces, reports "required" rather than "invalid", so
		// Stripe's number check only sees non-blank input.
		if (number == null || StringsKt.isBlank(number)) {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, null, null, null, AppResources.StringIds.err_required, null, null, null, 959);
		} else if (!card.validateNumber()) {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, null, null, null, AppResources.StringIds.err_invalidCardNumber, null, null, null, 959);
		}

		// Both parts null means nothing was entered. Exactly one null falls through to the last
		// branch and reports an invalid date. Only a complete month and year reach the expiry
		// check.
		if (creditCardParts.getExpiresMonth() == null && creditCardParts.getExpiresYear() == null) {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, null, AppResources.StringIds.err_required, null, null, null, null, null, 1007);
		} else if (creditCardParts.getExpiresMonth() != null && creditCardParts.getExpiresYear() != null) {
			if (ExpiryParser.isExpired(creditCardParts.getExpiresMonth(), creditCardParts.getExpiresYear())) {
				invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, null, AppResources.StringIds.err_expired, null, null, null, null, null, 1007);
			}
		} else {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, null, AppResources.StringIds.err_invalidDate, null, null, null, null, null, 1007);
		}

		CharSequence cvc = creditCardParts.getCvc();
		// Same pattern as the number: blank input is reported as required, and anything else goes
		// to Stripe's CVC check on the Card built above.
		if (cvc == null || StringsKt.isBlank(cvc)) {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, AppResources.StringIds.err_required, null, null, null, null, null, null, 1015);
		} else if (!card.validateCVC()) {
			invalidFields = InvalidFormFields.copy(invalidFields, null, null, null, AppResources.StringIds.err_invalidCvcNumber, null, null, null, null, null, null, 1015);
		}

		return invalidFields;
	}

	/**
	 * Stateless mapper from a remote configuration to its Stripe key, shared through INSTANCE.
	 */
	static final class StripeKeyMapper implements Func1<RemoteConfiguration, String> {
		public static final StripeKeyMapper INSTANCE = new StripeKeyMapper();

		@Override
		public final String call(RemoteConfiguration it) {
			return it.getStripeKey();
		}
	}

	/**
	 * Bridges Stripe's asynchronous createToken into an Observable. Success emits the token id and
	 * then completes, and failure forwards the exception as onError. Each subscription starts its
	 * own token request.
	 */
	static final class CreateToken implements Observable.OnSubscribe<String> {
		final Stripe stripe;
		final Card card;

		@Override
		public final void call(final Subscriber<? super String> subscriber) {
			stripe.createToken(card, new TokenCallback() {
				@Override
				public final void onSuccess(Token token) {
					Intrinsics.checkParameterIsNotNull(token, "token");
					subscriber.onNext(token.getId());
					subscriber.onCompleted();
				}

				@Override
				public final void onError(Exception error) {
					Intrinsics.checkParameterIsNotNull(error, "error");
					subscriber.onError(error);
				}
			});
		}

		CreateToken(Stripe stripe, Card card) {
			this.stripe = stripe;
			this.card = card;
		}
	}
}
