/*
 * Builds the API requests a user makes about their account, social graph, payments, notification
 * settings, coupons and posting setup. Each method returns a request builder that already knows
 * how to parse the reply. Most methods take the user as a receiver and address paths under that
 * entity through getEntity, postEntity, patch or create, while searchUsers and
 * importFacebookAvatar use top-level paths. Replies containing users go through userCache, which
 * FolloweeRequests also reads via getUserCache. Two inline parsers turn nested JSON into
 * PostConfiguration and CouponActionData, and the charge-source builders reuse the charge-source
 * parser from ExpertRequests.
 */
package dorrorex.app.api.requests;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.responses.NotificationConfigurationResponse;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.format.Formatter;
import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.model.datastructures.PostConfiguration;
import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.Identifiable;
import dorrorex.app.model.enums.PictureType;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.model.payment.ChargeSource;
import dorrorex.app.model.payment.EbanxChargeSource;
import dorrorex.app.model.payment.StripeChargeSource;
import dorrorex.app.platform.EntityRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.threeten.bp.format.DateTimeFormatter;

public final class UserRequests {
  /**
   * Parser shared by every user-returning request in this class and in FolloweeRequests; outside
   * this class it is reachable only through getUserCache.
   */
  private static final ObjectReferenceParser<User> userCache = new ObjectReferenceParser();
  /**
   * Reads only the "facebook" member of the reply. When that member is present it becomes the
   * PostTargetingItem; otherwise the configuration is built with a null item, so a reply without
   * "facebook" still parses instead of failing.
   */
  private static final JsonParser<PostConfiguration> postConfigurationParser = ((JsonParser)new JsonParser()
  {
    @Override
    public PostConfiguration parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext)
    {
      PostTargetingItem item;
      Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
      PostConfiguration.Companion companion = PostConfiguration.Companion;
      Intrinsics.checkParameterIsNotNull(jsonObject, "json");

      // The parameter is reused to hold the nested "facebook" object, so from here on jsonObject
      // no longer refers to the whole reply.
      jsonObject = jsonObject.getJsonObject("facebook");
      if (jsonObject != null) {
        PostTargetingItem.PostTargetingItemCompanion targetingCompanion = PostTargetingItem.Companion;
        Intrinsics.checkExpressionValueIsNotNull(jsonObject, "it");
        item = targetingCompanion.fromJson(jsonObject);

      } else {
        item = null;
      }

      return new PostConfiguration(item);
    }
  });
  /**
   * Returns null instead of throwing when the "ui" object is missing or any of body, caption or
   * title is missing. The fields action, actionButtonTitle and closeButtonTitle are optional and
   * may stay null. For example, a ui object with body and title but no caption yields null.
   */
  private static final JsonParser<CouponActionData> couponActionParser = (JsonParser)new JsonParser()
  {
    @Override
    public CouponActionData parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext)
    {
      Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
      JsonObject ui = jsonObject.getJsonObject("ui");
      if (ui == null) return null;
      String action = ui.getString("action");
      // A missing action gives a null Uri rather than passing a null string to Uri.parse.
      Uri actionUri = action == null ? null : Uri.parse(action);
      String actionButtonTitle = ui.getString("actionButtonTitle");
      String body = ui.getString("body");
      if (body == null) return null;
      String caption = ui.getString("caption");
      if (caption == null) return null;
      String closeButtonTitle = ui.getString("closeButtonTitle");
      String title = ui.getString("title");
      if (title == null) return null;
      Intrinsics.checkExpressionValueIsNotNull(body, "body");
      Intrinsics.checkExpressionValueIsNotNull(caption, "caption");
      Intrinsics.checkExpressionValueIsNotNull(title, "title");
      return new CouponActionData(actionUri, actionButtonTitle, body, caption, closeButtonTitle, title);
    }
  };

  /**
   * Lets other request helpers, such as FolloweeRequests, parse users with this same parser
   * instance.
   */
  public static final ObjectReferenceParser<User> getUserCache() {
    return userCache;
  }


  /**
   * Checks the card token first and the card type second, and throws IllegalStateException before
   * anything is built if either is null. The remaining card and address fields are read without
   * checks, so a null getAddress() ends in a NullPointerException at the first address parameter.
   */
  public static final ApiRequest.RequestBuilder<ChargeSource> addEbanxChargeSource(User receiver, EbanxChargeSource chargeSource)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(chargeSource, "chargeSource");
    if (chargeSource.getCardToken() == null) {
      throw new IllegalStateException("EbanxChargeSource needs cardToken to be stored".toString());
    }
    if (chargeSource.getCardType() == null) {
      throw new IllegalStateException("EbanxChargeSource needs cardType to be stored".toString());
    }

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder obj = StandardApiCall.Factory.postEntity((Entity)receiver, "chargeSources")
            .putParameter("provider", "ebanx")
            .putParameter("data.brand", chargeSource.getCardType())
            .putParameter("data.expirationDate", DateTimeFormatter.ofPattern("yyyy-MM").withLocale(Locale.getDefault()).format(chargeSource.getExpirationDate())
            )
            .putParameter("data.holderAddress.buildingNumber", chargeSource.getAddress().getBuildingNumber())
            .putParameter("data.holderAddress.cityName", chargeSource.getAddress().getCityName())
            .putParameter("data.holderAddress.postalCode", chargeSource.getAddress().getPostalCode())
            .putParameter("data.holderAddress.streetName", chargeSource.getAddress().getStreetName())
            .putParameter("data.holderBirthDate", chargeSource.getBirthDate())
            .putParameter("data.holderName", chargeSource.getCardHolderName())
            .putParameter("data.holderTaxpayerId", chargeSource.getTaxpayerId())

            .putParameter("data.lastFourDigits", chargeSource.getLastFourDigits())
            .putParameter("data.token", chargeSource.getCardToken());

    // Both charge-source builders parse the reply with the parser from ExpertRequests, so Ebanx
    // and Stripe sources come back as the common ChargeSource type.
    return obj.expectObject(ExpertRequests.getChargeSourceParser());

  }

  /**
   * Stripe needs only the card token, which is null-checked the same way as in the Ebanx variant.
   * The provider is sent as "stripe", with the token under data.token.
   */
  public static final ApiRequest.RequestBuilder<ChargeSource> addStripeChargeSource(User receiver, StripeChargeSource chargeSource)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(chargeSource, "chargeSource");
    if (chargeSource.getCardToken() == null) {
      throw new IllegalStateException("StripeChargeSource needs cardToken to be stored".toString());
    }

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.postEntity((Entity)receiver, "chargeSources")
            .putParameter("provider", "stripe")
            .putParameter("data.token", chargeSource.getCardToken());

    return requestBuilder.expectObject(ExpertRequests.getChargeSourceParser());
  }

  /**
   * Reads the user's notificationSettings path and passes the reply to the
   * NotificationConfigurationResponse parser through withObjectFactory rather than expectObject.
   */
  public static final ApiRequest.RequestBuilder<NotificationConfigurationResponse> getNotificationSettings(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.getEntity((Entity)receiver, "notificationSettings");
    NotificationConfigurationResponse.Companion companion = NotificationConfigurationResponse.companion;
    return requestBuilder
            .withObjectFactory(NotificationConfigurationResponse.getParser());
  }

  /**
   * The receiver is only null-checked. The request posts to the top-level images path with the
   * user-avatar intent and importFromFacebook set to true, and the reply goes through the same
   * image parser that getImages uses.
   */
  public static final ApiRequest.RequestBuilder<Image> importFacebookAvatar(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.post("images")
            .putParameter("intent", (Identifiable)PictureType.USER_AVATAR)
            .putParameter("importFromFacebook", true);

    return requestBuilder.expectObject((JsonParser)ImageUploadRequests.parser());
  }

  /**
   * Posts an account of type "facebook", carrying the given token, under the user's accounts path,
   * and parses the updated user from the reply.
   */
  public static final ApiRequest.RequestBuilder<User> linkFacebookAccount(User receiver, String facebookToken)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(facebookToken, "facebookToken");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.postEntity((Entity)receiver, "accounts")
            .putParameter("facebookToken", facebookToken)
            .putParameter("type", "facebook");
    return requestBuilder.expectObject((JsonParser)userCache);
  }

  /**
   * Unlike getFollowees and getFollowers, this request calls clearLocation before expecting a list
   * of users.
   */
  public static final ApiRequest.RequestBuilder<List<User>> getFollowSuggestions(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return StandardApiCall.Factory.getEntity((Entity)receiver, "followSuggestions")
            .clearLocation()
            .expectList((JsonParser)userCache);
  }

  /**
   * Lists the users this user follows; getFollowers below is the same except that it uses the
   * followers path.
   */
  public static final ApiRequest.RequestBuilder<List<User>> getFollowees(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return StandardApiCall.Factory.getEntity((Entity)receiver, "followees").expectList((JsonParser)userCache);
  }

  public static final ApiRequest.RequestBuilder<List<User>> getFollowers(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return StandardApiCall.Factory.getEntity((Entity)receiver, "followers").expectList((JsonParser)userCache);
  }

  /**
   * Lists the user's images, parsed with the ImageUploadRequests parser.
   */
  public static final ApiRequest.RequestBuilder<List<Image>> getImages(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return StandardApiCall.Factory.getEntity((Entity)receiver, "images").expectList((JsonParser)ImageUploadRequests.parser());
  }

  /**
   * Searches users by name; the results are user references.
   */
  public static final ApiRequest.RequestBuilder<List<User>> searchUsers(User.Companion receiver, String query)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(query, "query");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.get("users").putParameter("query", query);
    return requestBuilder.expectList((JsonParser)userCache);
  }

  /**
   * Patches only avatarLarge, sending it as an empty string, and returns the user parsed from the
   * reply.
   */
  public static final ApiRequest.RequestBuilder<User> clearLargeAvatar(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.patch((Entity)receiver).putParameter("avatarLarge", "");

    return requestBuilder.expectObject((JsonParser) userCache);
  }

  /**
   * Apart from the receiver, no argument is null-checked. Each one, null or not, is handed to
   * putParameter as given, and the two image ids are formatted through IdSerializer.
   * currentPassword and newPassword travel in the same patch as the profile fields.
   */
  public static final ApiRequest.RequestBuilder<User> updateProfile(User receiver, Id avatar, String bio, Id avatarLarge, String currentPassword,
                                                         String email, String location, String mobilePhoneNumber, String name, String newPassword)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.patch((Entity)receiver)
            .putParameter("avatar", avatar, (Formatter)IdSerializer.INSTANCE)
            .putParameter("bio", bio)
            .putParameter("avatarLarge", avatarLarge, (Formatter)IdSerializer.INSTANCE)
            .putParameter("currentPassword", currentPassword)
            .putParameter("email", email)
            .putParameter("location", location)
            .putParameter("mobilePhoneNumber", mobilePhoneNumber)
            .putParameter("name", name)
            .putParameter("newPassword", newPassword);

    return requestBuilder.expectObject((JsonParser) userCache);
  }

  /**
   * Builds a PATCH on the notificationSettings path by calling Factory.create with the HTTP method
   * stated explicitly. This method adds no parameters itself, and the reply is parsed the same way
   * as in getNotificationSettings.
   */
  public static final ApiRequest.RequestBuilder<NotificationConfigurationResponse> updateNotificationSettings(User receiver)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    Entity entity = (Entity)receiver;
    Intrinsics.checkParameterIsNotNull(entity, "entity");
    Intrinsics.checkParameterIsNotNull("notificationSettings", "path");
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.create(ApiRequest.HttpMethod.PATCH, entity, "notificationSettings");
    NotificationConfigurationResponse.Companion companion = NotificationConfigurationResponse.companion;

    return requestBuilder.withObjectFactory(NotificationConfigurationResponse.getParser());
  }

  /**
   * Posts the code to the user's couponRedemptions path. Because the reply goes through
   * couponActionParser, the result is null when the reply lacks the ui fields that parser
   * requires.
   */
  public static final ApiRequest.RequestBuilder<CouponActionData> redeemCoupon(User receiver, String code)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(code, "code");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.postEntity((Entity)receiver, "couponRedemptions").putParameter("code", code);
    return requestBuilder.withObjectFactory(couponActionParser);
  }

  public static final ApiRequest.RequestBuilder<PostConfiguration> getPostConfiguration(User receiver, String facebookToken)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    StandardApiCall.Builder requestBuilder = StandardApiCall.Factory.getEntity((Entity)receiver, "postConfiguration");
    // The token is only sent for users with an account and when it is not blank
    if (receiver.account == null || facebookToken == null || StringsKt.isBlank((CharSequence)facebookToken)) {
      facebookToken = null; }

    // After the check above, the token is either a non-blank string or null. The reply is parsed
    // by postConfigurationParser.
    return requestBuilder.putParameter("facebookToken", facebookToken)
            .withObjectFactory(postConfigurationParser);
  }

}
