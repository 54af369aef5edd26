/*
 * Adapts the callback-based EBANX token request into an RxJava OnSubscribe, so that tokenize can
 * return an Observable. Each subscription sends the card with country BR. On success the token
 * string is emitted once and the stream completes. A network failure is passed on unchanged, and
 * an API error becomes an EbanxFailureException that carries a localized message for the user.
 */
package dorrorex.app.cardpayment

import dorrorex.app.model.payment.EbanxFailureException
import com.ebanx.sdk.EBANX
import com.ebanx.sdk.EBANXTokenRequestComplete
import com.ebanx.sdk.entities.EBANXCountry
import com.ebanx.sdk.entities.EBANXCreditCard
import com.ebanx.sdk.entities.EBANXError
import com.ebanx.sdk.entities.EBANXToken
import dorrorex.app.R
import rx.Observable
import rx.Subscriber

internal class TokenSubscriber(
  private val gateway: EbanxCreditCardGateway,
  private val request: EBANXCreditCard
) : Observable.OnSubscribe<String> {
  override fun call(subscriber: Subscriber<in String>) {
    EBANX.Token.create(request, EBANXCountry.BR, object : EBANXTokenRequestComplete {
      override fun Success(token: EBANXToken) {
        subscriber.onNext(token.token)
        subscriber.onCompleted()
      }

      override fun NetworkError(e: Exception) {
        subscriber.onError(e)
      }

      override fun APIError(error: EBANXError) {
        val debugMessage = "Ebanx failed with message: ${error.message} and code: ${error.code}"
        // Only the listed codes get a specific card number, CVC or date message. Every other code
        // falls back to the generic technical-difficulties string, while the raw code and message
        // stay in the debug text.
        val publicMessage = when (error.code) {
          "BP-DR-49", "BP-DR-51", "BP-DR-52"   -> { gateway.context.getString(R.string.err_invalidCardNumber) }
          "BP-DR-54", "BP-DR-55"               -> { gateway.context.getString(R.string.err_invalidCvcNumber) }
          "BP-DR-56", "BP-DR-67"               -> { gateway.context.getString(R.string.err_invalidDate) }
          else -> gateway.context.getString(R.string.err_technicalDifficulties)
        }
        subscriber.onError(
          EbanxFailureException(
            null,
            debugMessage,
            error.code,
            publicMessage
          )
        )
      }
    })
  }
}
