package dorrorex.app.cardpayment

import dorrorex.app.model.payment.EbanxFailureException
import i.Observable
import i.Subscriber

internal class TokenSubscriber(
  private val gateway: EbanxCreditCardGateway,
  private val request: com.b.a.a.b_2
) : Observable.OnSubscribe<String> {
  override fun call(subscriber: Subscriber<in String>) {
    // Exactly one of the three callbacks ends the stream, either with a token and completion or
    // with an error.
    com.b.a.a_2.a_3.a(request, com.b.a.a.a_2.BR, object : com.b.a.b_2 {
      override fun a(token: com.b.a.a.e_2) {
        subscriber.onNext(token.a())
        subscriber.onCompleted()
      }

      override fun a(e: Exception) {
        subscriber.onError(e)
      }

      override fun a(error: com.b.a.a.d_2) {
        val debugMessage = "Ebanx failed with message: ${error.c} and code: ${error.b}"
        // Only these codes map to field-specific messages; any other code shows a generic message.
        // The raw code and message are kept in debugMessage for logging.
        val publicMessage = when (error.b) {
          "BP-DR-49", "BP-DR-51", "BP-DR-52"   -> { gateway.context.getString(R.string.err_invalidCardNumber) }
          "BP-DR-54", "BP-DR-55"               -> { gateway.context.getString(R.string.err_invalidCvcNumber) }
          "BP-DR-56", "BP-DR-67"               -> { gateway.context.getString(R.string.err_invalidDate) }
          else -> gateway.context.getString(R.string.err_technicalDifficulties)
        }
        subscriber.onError(
          EbanxFailureException(
            debugMessage = debugMessage,
            ebanxErrorCode = error.b,
            userMessage = publicMessage
          )
        )
      }
    })
  }
}
