/*
 * Implements PaymentService on top of the EBANX SDK. createCreditCard turns raw form text into
 * EbanxCreditCardParts, getValidation reports every bad field as a string resource id, and
 * tokenize sends the parts to EBANX and emits the resulting token. The card brand is found by
 * matching the digits against an ordered list of regexes, and both validation and tokenize depend
 * on that result. Callers need to run getValidation and act on its result before tokenize, because
 * tokenize throws when the name, the type or the expiry parts are missing.
 */
package dorrorex.app.cardpayment

import android.content.Context
import com.ebanx.sdk.EBANX
import com.ebanx.sdk.entities.EBANXCreditCard
import com.ebanx.sdk.entities.EBANXCreditCardType
import dorrorex.app.R
import dorrorex.app.model.payment.CardBrand
import dorrorex.app.model.payment.ChargeSourceProvider
import dorrorex.app.model.payment.CreditCardParts
import dorrorex.app.model.payment.EbanxCreditCardParts
import dorrorex.app.model.payment.InvalidFormFields
import dorrorex.app.platform.PaymentService
import rx.Observable
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class EbanxCreditCardGateway(
  val context: Context,
  ebanxKey: String,
  isTest: Boolean
) : PaymentService {
  override fun getChargeSourceProvider(): ChargeSourceProvider = ChargeSourceProvider.EBANX

  /**
   * This runs on every construction, so the SDK gets this context, key and test flag before any
   * tokenize call made through this instance.
   */
  init {
    EBANX.configure(context, ebanxKey, isTest)
  }

  override fun createCreditCard(
    expires: String,
    name: String?,
    number: String,
    securityNumber: String
  ): CreditCardParts {
    // Spaces and hyphens are removed, so "4111 1111-1111 1111" is stored as sixteen bare digits.
    val cardNumber = number.trim().replace("\\s+|-".toRegex(), "")
    // The first run of digits becomes the month and the second becomes the year, and either one is
    // null when the text lacks it.
    val (expiresMonth, expiresYear) = ExpiryParser.parseExpiry(expires)

    return EbanxCreditCardParts(
      cvc = securityNumber,
      expiresMonth = expiresMonth,
      expiresYear = expiresYear,
      name = name,
      number = cardNumber,
      type = detectCardBrand(number)
    )
  }

  override fun tokenize(creditCardParts: CreditCardParts): Observable<String> {
    // Month 3 and year 2031 format as "03/2031". A month outside 1..12 makes YearMonth.of throw.
    val expiry = DateTimeFormatter.ofPattern("MM/yyyy")
      .format(YearMonth.of(creditCardParts.expiresYear!!, creditCardParts.expiresMonth!!))

    // The cast throws ClassCastException for parts of any other CreditCardParts type.
    val name = checkNotNull((creditCardParts as EbanxCreditCardParts).name) {
      "creditCardParts.name must not be null at this point"
    }
    val type = checkNotNull(creditCardParts.type) {
      "creditCardParts.type must not be null at this point"
    }

    // The when is used as a value and has no else, so adding a CardBrand constant fails to compile
    // until it gets a branch here.
    val cardBrand = when (type) {
      CardBrand.amex       -> EBANXCreditCardType.Amex
      CardBrand.aura       -> EBANXCreditCardType.Aura
      CardBrand.diners     -> EBANXCreditCardType.Diners
      CardBrand.discover   -> EBANXCreditCardType.Discover
      CardBrand.elo        -> EBANXCreditCardType.Elo
      CardBrand.hipercard  -> EBANXCreditCardType.Hipercard
      CardBrand.mastercard -> EBANXCreditCardType.Mastercard
      CardBrand.visa       -> EBANXCreditCardType.Visa
    }

    val request = EBANXCreditCard(
      name,
      creditCardParts.number,
      expiry,
      creditCardParts.cvc,
      cardBrand
    )

    // Nothing is sent until subscription, and each subscriber starts its own token request through
    // TokenSubscriber.
    return Observable.unsafeCreate(TokenSubscriber(this, request))
  }

  override fun getValidation(creditCardParts: CreditCardParts): InvalidFormFields {
    // Each field is checked on its own and its error id is written into a fresh copy, so all bad
    // fields are reported together rather than only the first.
    var invalidFields = InvalidFormFields()
    val today = LocalDate.now()
    val birthDate = (creditCardParts as EbanxCreditCardParts).birthDate

    when {
      birthDate == null -> invalidFields = invalidFields.copy(
        birthDay = R.string.err_required
      )
      // A birth date of today or later is rejected, so only past dates pass.
      birthDate.isEqual(today) || birthDate.isAfter(today) ->
        invalidFields = invalidFields.copy(
          birthDay = R.string.err_invalidDate
        )
    }

    when {
      creditCardParts.cvc == null || creditCardParts.cvc.isBlank() -> invalidFields =
        invalidFields.copy(cvc = R.string.err_required)
      // Only lengths 3 and 4 pass, and the characters are not checked here.
      creditCardParts.cvc.length != 3 && creditCardParts.cvc.length != 4 -> invalidFields =
        invalidFields.copy(cvc = R.string.err_invalidCvcNumber)
    }

    when {
      creditCardParts.number == null || creditCardParts.number.isBlank() -> invalidFields =
        invalidFields.copy(number = R.string.err_required)
      // A number fails when its Luhn sum is off or when no brand pattern matches. The second case
      // is the same one that leaves type null for tokenize.
      !passesLuhnCheck(creditCardParts.number) || detectCardBrand(creditCardParts.number) == null ->
        invalidFields = invalidFields.copy(number = R.string.err_invalidCardNumber)
    }

    when {
      creditCardParts.name.isNullOrBlank() ->
        invalidFields = invalidFields.copy(name = R.string.err_required)
    }

    when {
      // When both parts are missing, nothing usable was entered. When exactly one is missing, the
      // text was malformed, for example "07" with no year.
      creditCardParts.expiresMonth == null && creditCardParts.expiresYear == null -> invalidFields =
        invalidFields.copy(expires = R.string.err_required)
      creditCardParts.expiresMonth != null && creditCardParts.expiresYear != null ->
        if (ExpiryParser.isExpired(creditCardParts.expiresMonth, creditCardParts.expiresYear))
          invalidFields = invalidFields.copy(
            expires = R.string.err_expired
          )
      else -> invalidFields = invalidFields.copy(
        expires = R.string.err_invalidDate
      )
    }

    when {
      creditCardParts.city.isNullOrBlank() -> invalidFields =
        invalidFields.copy(city = R.string.err_required)
    }

    when {
      creditCardParts.cpfNumber.isNullOrBlank() -> invalidFields =
        invalidFields.copy(cpf = R.string.err_required)
      // Only the dotted form with a hyphen passes, such as "123.456.789-09", because matches
      // compares the whole string. Bare digits fail.
      !cpfPattern.matches(creditCardParts.cpfNumber!!) -> invalidFields = invalidFields.copy(
        cpf = R.string.err_invalidCpfNumber
      )
    }

    when {
      creditCardParts.streetName.isNullOrBlank()-> invalidFields =
        invalidFields.copy(streetName = R.string.err_required)
    }
    when {
      creditCardParts.streetNumber.isNullOrBlank()-> invalidFields =
        invalidFields.copy(streetNumber = R.string.err_required)
    }

    when {
      creditCardParts.zipCode.isNullOrBlank()-> invalidFields =
        invalidFields.copy(zip = R.string.err_required)
      // The length must be exactly nine characters, such as "12345-678". Which characters they are
      // is not checked.
      creditCardParts.zipCode!!.length != 9 -> invalidFields = invalidFields.copy(
        zip = R.string.err_invalidZip
      )
    }

    return invalidFields
  }

  /**
   * This is a Luhn checksum over the digits read right to left. Every second digit is doubled and
   * reduced modulo 9, so 7 gives 14 % 9 = 5. A 9 is kept as 9, because 18 % 9 would give 0. For
   * "18", reversed to "81", the sum is 8 + 2 = 10, which passes.
   */
  private fun passesLuhnCheck(value: String): Boolean {
    val cardNumber = value.replace("\\s+|-".toRegex(), "")
    val reverseCardNumber = StringBuilder(cardNumber).reverse().map { it.toString() }

    val sum = reverseCardNumber.indices.sumBy { index ->
      val isOddNumber = index % 2 == 1
      val number = try {
        reverseCardNumber[index].toInt()
      } catch (e: Exception) {
        // sumBy is inline, so this returns false from passesLuhnCheck as soon as any character is
        // not a digit.
        return false
      }

      if (!isOddNumber || number == 9) number else number * 2 % 9
    }

    // An empty string sums to 0 and passes, but getValidation rejects blank numbers before calling
    // this.
    return sum % 10 == 0
  }

  private fun detectCardBrand(number: String): CardBrand? {
    val cardNumber = number.replace("\\s+|-".toRegex(), "")
    // The first matching entry in list order wins.
    cardPatterns.forEach { (brand, pattern) ->
      if (pattern.matches(cardNumber)) {
        return brand
      }
    }

    return null
  }

  /**
   * Order matters where patterns overlap. "5041750000000000" matches both the elo entry and the
   * later aura entry, and detectCardBrand returns elo. Likewise, a 16-digit number starting 4011
   * is elo rather than visa.
   */
  private val cardPatterns = listOf(
    CardBrand.amex           to Regex("^3[47][0-9]{13}$"),
    CardBrand.hipercard      to Regex("^(384100|384140|384160)[0-9]{7,12}$"),
    CardBrand.hipercard      to Regex("^6((37(095|568|599|609|612))|06282)[0-9]{7,12}$"),
    CardBrand.elo            to Regex("^4(5(1416|7393|7631|7632)|3(8935|1274))[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^50(4175|6(699|7([0-6][0-9]|7[0-8]))|9([0-9]{3}))[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6((36(297|368|369))|27780)[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6500(3[1-3]|3[5-9]|4[0-9]|5[0-1])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6504([08][5-9]|[1-39][0-9])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6505([0-25-9][0-9]|[39][0-8]|4[1-9])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6507(0[0-9]|1[0-8]|2[0-7])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6509(0[1-9]|1[0-9]|2[0-1])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6516(5[2-9]|[67][0-9])[0-9]{0,10}$"),
    CardBrand.elo            to Regex("^6550([0134][0-9]|2[1-9]|5[0-8])[0-9]{0,10}$"),
    CardBrand.mastercard     to Regex("^5[1-5][0-9]{14}$"),
    CardBrand.mastercard     to Regex("^2(22[1-9][0-9]{2}|[3-6][0-9]{4}|7([0-1][0-9]{3}|20[0-9]{2}))[0-9]{8}$"),
    CardBrand.discover       to Regex("^6011[0-9]{12}$"),
    CardBrand.elo            to Regex("^4(011|576)[0-9]{0,12}$"),
    CardBrand.discover       to Regex("^622[0-9]{13}$"),
    CardBrand.diners         to Regex("^30[15][0-9]{11}$"),
    CardBrand.discover       to Regex("^6[45][0-9]{14}$"),
    CardBrand.aura           to Regex("^50[0-9]{14,17}$"),
    CardBrand.diners         to Regex("^3[68][0-9]{12}$"),
    CardBrand.visa           to Regex("^4[0-9]{12}(?:[0-9]{3})?$")
  )
  companion object{
    private val cpfPattern = Regex("\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}")
  }
}

/**
 * The named form of InvalidFormFields.copy: named fields take the given ids, the others keep theirs.
 */
private fun InvalidFormFields.copy(
  birthDay: Int? = this.birthDay, city: Int? = this.city, cpf: Int? = this.cpf, cvc: Int? = this.cvc,
  expires: Int? = this.expires, name: Int? = this.name, number: Int? = this.number,
  streetName: Int? = this.streetName, streetNumber: Int? = this.streetNumber, zip: Int? = this.zip
): InvalidFormFields =
  InvalidFormFields.copy(this, birthDay, city, cpf, cvc, expires, name, number, streetName, streetNumber, zip, 0)
