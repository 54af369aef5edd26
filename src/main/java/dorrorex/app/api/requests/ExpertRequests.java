/*
 * Builds the HTTP requests for an expert and its sub-resources (availabilities, sessions, payout
 * destinations, billing services, reviews, waivers, sharing and bookings), and holds the parsers
 * that turn their JSON responses into model objects. Each public static method adds parameters to
 * a StandardApiCall builder and attaches a response reader. That reader is either one of the
 * anonymous JsonParser instances, attached with withObjectFactory, or one of the
 * ObjectReferenceParser instances, attached with expectList or expectObject. All readers are
 * static finals created once at class load and shared by every request built here.
 * bookExpertSession needs a BookExpertSessionData whose BookingPreconditions are already set;
 * bookingPreconditionsParser builds that type from the preconditions endpoint.
 */
package dorrorex.app.api.requests;

import android.net.Uri;

import eu.callevo.fleet.json.JsonArray;
import eu.callevo.fleet.json.JsonObject;

import eu.callevo.fleet.units.DurationUnit;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;

import dorrorex.app.model.Availability;
import dorrorex.app.model.MutableAvailability;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;

import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.model.datastructures.BrazilianAddress;
import dorrorex.app.model.datastructures.CreditCardPaymentSource;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.datastructures.ExpertTimeSlot;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;

import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.model.entities.ExpertBooking;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;

import dorrorex.app.model.enums.CardBrand;
import dorrorex.app.model.enums.EnumLookup;
import dorrorex.app.model.enums.PaymentMethod;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;

import dorrorex.app.model.payment.BookExpertSessionData;
import dorrorex.app.model.payment.BookingPreconditions;
import dorrorex.app.model.payment.ChargeSource;
import dorrorex.app.model.payment.ChargeSourceProvider;
import dorrorex.app.model.payment.ChargeSourceProviderSerializer;
import dorrorex.app.model.payment.EbanxChargeSource;
import dorrorex.app.model.payment.StripeChargeSource;

import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.ApiRequest.HttpMethod;
import dorrorex.app.api2.ApiRequest.RequestBuilder;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;

import dorrorex.app.o.extensions.StringKt;
import dorrorex.app.format.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Stateless holder of request factories and static parsers; every member is static, and the
 * builders it returns still have to be executed by the caller.
 */
public final class ExpertRequests {

    /**
     * Reads the "objects" array of an availability response into Availability values, in array
     * order, silently dropping entries that lack any of available, start or end.
     */
    private final static JsonParser<List<Availability>> availabilityParser =
            new JsonParser<List<Availability>>() {
                @Override
                public List<Availability> parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");

                    List result;
                    // A missing "objects" array is not an error; it yields the shared immutable
                    // empty list, so callers must not add to the result in that case.
                    JsonArray jsonArray = jsonObject.getJsonArray("objects");

                    if(jsonArray == null) {
                        result = (List) EmptyList.INSTANCE;
                    } else {
                        result = new ArrayList();
                        int i = 0;
                        // The loop runs from 0 through count inclusive after the decrement below,
                        // so an array of size 3 visits indices 0, 1 and 2, and an empty array
                        // (count becomes -1) skips the loop entirely.
                        int count = jsonArray.size();

                        if((--count) >= 0) {
                            while(true) {
                                // A JSON null inside the array is not skipped: throwNpe raises a
                                // NullPointerException and aborts the whole parse.
                                JsonObject nestedObject = jsonArray.getJsonObject(i);
                                if(nestedObject == null) {
                                    Intrinsics.throwNpe();
                                }

                                Boolean available;
                                // The fields are checked in the order available, end, start;
                                // whichever is missing first ends processing of that entry, and
                                // nothing is added for it.
                                if((available = nestedObject.getBoolean("available")) != null) {
                                    Long maybeEnd;
                                    Instant endInstant;
                                    if((maybeEnd = nestedObject.getLong("end")) != null) {
                                        Intrinsics.checkExpressionValueIsNotNull(maybeEnd, "it");
                                        // Times arrive as whole seconds since the Unix epoch, so a
                                        // value of 3600 becomes the instant one hour after the
                                        // epoch in UTC.
                                        endInstant = Instant.ofEpochSecond(maybeEnd.longValue());
                                    } else {
                                        endInstant = null;
                                    }

                                    if((endInstant) != null) {
                                        Long maybeStart;
                                        Instant startInstant;
                                        if((maybeStart = nestedObject.getLong("start")) != null) {
                                            Intrinsics.checkExpressionValueIsNotNull(maybeStart, "it");
                                            startInstant = Instant.ofEpochSecond(maybeStart.longValue());
                                        } else {
                                            startInstant = null;
                                        }

                                        if((startInstant) != null) {
                                            Intrinsics.checkExpressionValueIsNotNull(available, "available");
                                            // MutableAvailability takes end before start, so
                                            // swapping these two arguments would silently invert
                                            // every interval.
                                            result.add(new MutableAvailability(available, endInstant, startInstant));
                                        }
                                    }
                                }

                                // Leaving at i == count, before the increment, keeps i from
                                // reaching size, which would be out of range for getJsonObject.
                                if(i == count) {
                                    break;
                                }

                                ++i;
                            }
                        }
                    }

                    return (List)result;
                }
            };


    /**
     * Reads the "objects" array of a payout-destination response into BankDetails by delegating
     * each entry to the parser context's BankDetails mapping.
     */
    private final static JsonParser<List<BankDetails>> bankAccountParser =
            new JsonParser<List<BankDetails>>() {
                @Override
                public List<BankDetails> parseObject(JsonObject jsonObject,
                                               EntityRegistry repository,
                                               JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                    Intrinsics.checkParameterIsNotNull(BankDetails.class, "clazz");
                    Intrinsics.checkParameterIsNotNull("objects", "name");
                    final JsonArray jsonArray;

                    // Unlike the other list parsers here, an absent "objects" array makes this
                    // parser return null rather than an empty list, so callers of
                    // fetchPayoutDestinations have to handle null.
                    if (jsonObject != null && (jsonArray = jsonObject.getJsonArray("objects")) != null) {
                        final ArrayList results = new ArrayList();

                        if (jsonArray.size() != 0) {
                            // count works out to exactly the array size, so the for loop visits
                            // every index once.
                            final int count = (jsonArray.size() - 1) + 1;

                            for (int i = 0; i < count; i++) {
                                final JsonObject objectAtIndex = jsonArray.getJsonObject(i);
                                final BankDetails object;

                                // Entries that the context cannot turn into BankDetails come back
                                // as null and are left out, so the result may be shorter than the
                                // array.
                                if ((object = parserContext.parse(BankDetails.class, objectAtIndex)) != null) {
                                    results.add(object);
                                }
                            }
                        }

                        return (List<BankDetails>) results;
                    } else {
                        return null;

                    }
                }
            };


    /**
     * Builds one saved payment card (ChargeSource) from an object holding id, provider and a data
     * block. Unlike the list parsers it never skips: any missing required field throws
     * IllegalStateException, whose message names the field.
     */
    private final static JsonParser<ChargeSource> chargeSourceParser =
            new JsonParser<ChargeSource>() {
                @Override
                public ChargeSource parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");

                    String id = jsonObject.getString("id");
                    if (id != null) {
                        String providerName = jsonObject.getString("provider");
                        if (providerName != null) {
                            Intrinsics.checkExpressionValueIsNotNull(providerName, "it");
                            // The provider name must map to a known ChargeSourceProvider; if the
                            // serializer returns null, control falls through to the "provider must
                            // be contained" exception.
                            ChargeSourceProvider provider = ChargeSourceProviderSerializer.parse(providerName);
                            if (provider != null) {
                                JsonObject data = jsonObject.getJsonObject("data");
                                if (data != null) {
                                    String expirationDate = data.getString("expirationDate");
                                    if (expirationDate != null) {
                                        // The expiration must be text of the pattern yyyy-MM, a
                                        // four-digit year, a hyphen and a two-digit month; any
                                        // other shape makes YearMonth.parse throw a
                                        // DateTimeParseException before the field checks below
                                        // run.
                                        YearMonth expiration = YearMonth.parse((CharSequence)expirationDate, DateTimeFormatter.ofPattern("yyyy-MM").withLocale(Locale.getDefault()));
                                        String lastFourDigits = data.getString("lastFourDigits");
                                        if (lastFourDigits != null) {
                                            // EBANX cards need the holder's address, birth date,
                                            // name and taxpayer id; every other provider falls
                                            // through to the StripeChargeSource branch, which
                                            // needs none of them.
                                            if (Intrinsics.areEqual(provider, ChargeSourceProvider.EBANX)) {
                                                JsonObject jObjAddress = data.getJsonObject("holderAddress");
                                                if (jObjAddress != null) {
                                                    // The address is built only when all four of
                                                    // buildingNumber, cityName, postalCode and
                                                    // streetName are present; a single missing one
                                                    // leaves it null, which ends in the address
                                                    // exception below.
                                                    BrazilianAddress address = null;
                                                    String buildingNumber = jObjAddress.getString("buildingNumber");
                                                    if (buildingNumber != null) {
                                                        String cityName = jObjAddress.getString("cityName");
                                                        if (cityName != null) {
                                                            String postalCode = jObjAddress.getString("postalCode");
                                                            if (postalCode != null) {
                                                                String streetName = jObjAddress.getString("streetName");
                                                                if (streetName != null) {
                                                                    address = new BrazilianAddress(buildingNumber, cityName, postalCode, streetName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (address != null) {
                                                        String birthDate = data.getString("holderBirthDate");
                                                        if (birthDate != null) {
                                                            String cardHolderName = data.getString("holderName");
                                                            if (cardHolderName != null) {
                                                                String taxpayerId = data.getString("holderTaxpayerId");
                                                                if (taxpayerId != null) {
                                                                    Intrinsics.checkExpressionValueIsNotNull(birthDate, "birthDate");
                                                                    Intrinsics.checkExpressionValueIsNotNull(cardHolderName, "cardHolderName");
                                                                    Intrinsics.checkExpressionValueIsNotNull(expiration, "expirationDate");
                                                                    Intrinsics.checkExpressionValueIsNotNull(lastFourDigits, "lastFourDigits");
                                                                    Intrinsics.checkExpressionValueIsNotNull(taxpayerId, "taxpayerId");
                                                                    // Both nulls are fields this parser never fills for
                                                                    // EBANX sources; the remaining arguments are the
                                                                    // values checked above.
                                                                    return (ChargeSource)(new EbanxChargeSource(address, birthDate, cardHolderName, null, null, expiration, id, lastFourDigits, taxpayerId));
                                                                }

                                                                String taxpayerIdMessage = "taxpayerId must be contained within EbanxChargeSource".toString();
                                                                throw (new IllegalStateException(taxpayerIdMessage));
                                                            }

                                                            String cardHolderNameMessage = "cardHolderName must be contained within EbanxChargeSource".toString();
                                                            throw (new IllegalStateException(cardHolderNameMessage));
                                                        }

                                                        String birthDateMessage = "birthDate must be contained within EbanxChargeSource".toString();
                                                        throw (new IllegalStateException(birthDateMessage));
                                                    }
                                                }

                                                // Reached both when holderAddress is absent and when
                                                // it lacks one of its four fields, so the message
                                                // does not tell the two cases apart.
                                                String addressMessage = "address must be contained within ChargeSource".toString();
                                                throw (new IllegalStateException(addressMessage));
                                            }

                                            Intrinsics.checkExpressionValueIsNotNull(expiration, "expirationDate");
                                            Intrinsics.checkExpressionValueIsNotNull(lastFourDigits, "lastFourDigits");
                                            // brand and fundingType are optional for Stripe
                                            // sources and are passed through as null when absent;
                                            // only id, expiration and lastFourDigits are required.
                                            return (ChargeSource)(new StripeChargeSource(data.getString("brand"), null, expiration, data.getString("fundingType"), id, lastFourDigits));
                                        }

                                        String lastFourDigitsMessage = "lastFourDigits must be contained within ChargeSource".toString();
                                        throw (new IllegalStateException(lastFourDigitsMessage));
                                    }

                                    String expirationDateMessage = "expirationDate must be contained within ChargeSource".toString();
                                    throw (new IllegalStateException(expirationDateMessage));
                                }

                                String dataMessage = "data must be contained within ChargeSource".toString();
                                throw (new IllegalStateException(dataMessage));
                            }
                        }

                        // Reached both when "provider" is absent and when its name is not
                        // recognised by ChargeSourceProviderSerializer.
                        String providerMessage = "provider must be contained within ChargeSource".toString();
                        throw (new IllegalStateException(providerMessage));
                    } else {
                        String idMessage = "id must be contained within ChargeSource".toString();
                        throw (new IllegalStateException(idMessage));
                    }
                }
            };


    /**
     * Reads the "object" of a booking-preconditions response into BookingPreconditions, or returns
     * null when any required flag, the relatedInformation block, acceptsCoupons or either price is
     * missing.
     */
    private final static JsonParser<BookingPreconditions> bookingPreconditionsParser =
            new JsonParser<BookingPreconditions>() {
                @Override
                public BookingPreconditions parseObject(JsonObject jsonObject,
                                                  EntityRegistry repository,
                                                  JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                    JsonObject preconditionsObject = jsonObject.getJsonObject("object");
                    if (preconditionsObject != null) {
                        Boolean chargeSourceRequired;
                        // Required values are tested in a fixed order (chargeSourceRequired,
                        // contactInformationRequired, equipmentRequired, relatedInformation,
                        // acceptsCoupons, listPrice, salePrice, waiverAcceptanceRequired), and the
                        // first one missing ends in the null return at the bottom.
                        if ((chargeSourceRequired = preconditionsObject.getBoolean("chargeSourceRequired")) != null) {
                            Boolean contactInformationRequired;
                            if ((contactInformationRequired = preconditionsObject.getBoolean("contactInformationRequired")) != null) {
                                Boolean equipmentRequired;
                                if ((equipmentRequired = preconditionsObject.getBoolean("equipmentRequired")) != null) {
                                    JsonObject relatedObject;
                                    if ((relatedObject = preconditionsObject.getJsonObject("relatedInformation")) != null) {
                                        Boolean acceptsCoupons;
                                        if ((acceptsCoupons = relatedObject.getBoolean("acceptsCoupons")) != null) {
                                            Set chargeSources;
                                            JsonArray chargeSourcesJson;
                                            // The two arrays in relatedInformation are optional:
                                            // when absent they become the shared immutable empty
                                            // set instead of causing a null result.
                                            if ((chargeSourcesJson = relatedObject.getJsonArray("availableChargeSources")) != null) {
                                                // A LinkedHashSet keeps the server's order while
                                                // dropping any source equal to one already added.
                                                chargeSources = new LinkedHashSet();
                                                int last = chargeSourcesJson.size() - 1;
                                                if (last >= 0) {
                                                    int index = 0;
                                                    while (true) {
                                                        // Each saved source goes through the same
                                                        // chargeSourceParser used elsewhere, so an entry
                                                        // whose parseObject throws IllegalStateException
                                                        // stops the whole preconditions parse rather than
                                                        // being skipped.
                                                        JsonParser<ChargeSource> sourceParser = getChargeSourceParser();
                                                        JsonObject sourceObject = chargeSourcesJson.getJsonObject(index);
                                                        // A JSON null in the array throws a
                                                        // NullPointerException instead of being ignored.
                                                        if (sourceObject == null) {
                                                            Intrinsics.throwNpe();
                                                        }

                                                        Intrinsics.checkExpressionValueIsNotNull(sourceObject, "it.getJsonObject(i)!!");
                                                        ChargeSource source = sourceParser.parse(sourceObject, repository, parserContext);
                                                        if (source != null) {
                                                            chargeSources.add(source);
                                                        }

                                                        if (index == last) {
                                                            break;
                                                        }

                                                        ++index;
                                                    }
                                                }
                                            } else {
                                                chargeSources = (Set) EmptySet.INSTANCE;
                                            }

                                            Set chargeSourceProviders;
                                            JsonArray chargeSourceProvidersJson;
                                            if ((chargeSourceProvidersJson = relatedObject.getJsonArray("availableChargeSourceProviders")) != null) {
                                                chargeSourceProviders = new LinkedHashSet();
                                                int index = 0;
                                                int last = chargeSourceProvidersJson.size() - 1;
                                                if (last >= 0) {
                                                    while (true) {
                                                        String providerName = chargeSourceProvidersJson.getString(index);
                                                        if (providerName == null) {
                                                            Intrinsics.throwNpe();
                                                        }

                                                        Intrinsics.checkExpressionValueIsNotNull(providerName, "it.getString(i)!!");
                                                        // The serializer's result is added as-is, with no
                                                        // null filter, unlike the source list above.
                                                        chargeSourceProviders.add(ChargeSourceProviderSerializer.parse(providerName));
                                                        if (index == last) {
                                                            break;
                                                        }

                                                        ++index;
                                                    }
                                                }
                                            } else {
                                                chargeSourceProviders = (Set) EmptySet.INSTANCE;
                                            }

                                            Money listPrice;
                                            // Prices are parsed through the context's Money
                                            // mapping from the relatedInformation block; a missing
                                            // listPrice or salePrice makes the whole result null.
                                            if ((listPrice = (Money)parserContext.parseField(Money.class, relatedObject, "listPrice")) != null) {
                                                Money salePrice;
                                                if ((salePrice = (Money)parserContext.parseField(Money.class, relatedObject, "salePrice")) != null) {
                                                    Intrinsics.checkExpressionValueIsNotNull(acceptsCoupons, "acceptsCoupons");
                                                    BookingPreconditions.RelatedInformation relatedInformation = new BookingPreconditions.RelatedInformation(acceptsCoupons, chargeSources, chargeSourceProviders, listPrice, salePrice);
                                                    Boolean waiverAcceptanceRequired;
                                                    // waiverAcceptanceRequired sits on the outer
                                                    // preconditions object, not in relatedInformation,
                                                    // and is read last, after the nested block has
                                                    // already been built.
                                                    if ((waiverAcceptanceRequired = preconditionsObject.getBoolean("waiverAcceptanceRequired")) != null) {
                                                        Intrinsics.checkExpressionValueIsNotNull(chargeSourceRequired, "chargeSourceRequired");
                                                        Intrinsics.checkExpressionValueIsNotNull(contactInformationRequired, "contactInformationRequired");
                                                        Intrinsics.checkExpressionValueIsNotNull(equipmentRequired, "equipmentRequired");
                                                        Intrinsics.checkExpressionValueIsNotNull(waiverAcceptanceRequired, "waiverAcceptanceRequired");
                                                        return new BookingPreconditions(chargeSourceRequired, contactInformationRequired, equipmentRequired, relatedInformation, waiverAcceptanceRequired);
                                                    }

                                                }

                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Single exit for every incomplete response; fetchBookingPreconditions
                    // therefore yields null rather than an exception when the server omits a
                    // required field.
                    return null;
                }
            };


    /**
     * Reference parsers passed to expectList and expectObject below; each is a separate instance
     * fixed to the type it resolves.
     */
    private final static ObjectReferenceParser<ExpertBooking> timeslotRefs = new ObjectReferenceParser<>();
    private final static ObjectReferenceParser<ExpertSession> sessionRefs = new ObjectReferenceParser<>();
    /**
     * Despite its name, this reader also resolves the Expert returned by publishSession and
     * buildSessionPriceUpdate, not only the payout-destination response.
     */
    private final static ObjectReferenceParser<Expert> payoutRefs = new ObjectReferenceParser<>();
    private final static ObjectReferenceParser<ExpertReview> reviewRefs = new ObjectReferenceParser<>();
    private final static ObjectReferenceParser<ExpertSessionTimeSlot> sessionTimeslotRefs = new ObjectReferenceParser<>();

    /**
     * Delegates the response's "object" field to the context's ExpertSharingRequest mapping and
     * returns whatever that gives, including null.
     */
    private final static JsonParser<ExpertSharingRequest> sharingRequestParser =
            new JsonParser<ExpertSharingRequest>() {
                @Override
                public ExpertSharingRequest parseObject(JsonObject jsonObject,
                                                  EntityRegistry repository,
                                                  JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");

                    return parserContext.parseField(ExpertSharingRequest.class, jsonObject, "object");
                }
            };



    /**
     * Returns the "authorizationUrl" string of the response, or null when the key is absent.
     */
    private final static JsonParser<String> authorizationUrlParser =
            new JsonParser<String>() {
                @Override
                public String parseObject(JsonObject jsonObject,
                                    EntityRegistry repository,
                                    JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");

                    return jsonObject.getString("authorizationUrl");
                }
            };


    /**
     * Reads the "objects" array of time slots into ExpertTimeSlot values, dropping any slot that
     * lacks a required field instead of failing.
     */
    private final static JsonParser<List<ExpertTimeSlot>> expertTimeSlotsParser =
            new JsonParser<List<ExpertTimeSlot>>() {
                @Override
                public List<ExpertTimeSlot> parseObject(JsonObject jsonObject,
                                                  EntityRegistry repository,
                                                  JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                    JsonArray jsonArray = jsonObject.getJsonArray("objects");
                    List<ExpertTimeSlot> result;
                    // As with availabilities, a missing array yields the shared immutable empty
                    // list.
                    if (jsonArray == null) {
                        result = (List) EmptyList.INSTANCE;
                    } else {
                        result = new ArrayList<>();
                        // last is size minus one; the loop stops after handling index last, so an
                        // empty array (last = -1) is never entered.
                        int last = jsonArray.size() - 1;

                        if (last >= 0) {
                            int i = 0;
                            while (true) {
                                // A JSON null element throws a NullPointerException and aborts the
                                // list.
                                JsonObject slotObject = jsonArray.getJsonObject(i);
                                if (slotObject == null) {
                                    Intrinsics.throwNpe();
                                }

                                // deductionReason and discount are optional and may stay null in
                                // the built slot.
                                String deductionReason = slotObject.getString("deductionReason");
                                String discount = slotObject.getString("discount");
                                // equipmentRequired defaults to false through the two-argument
                                // getter, so a slot without it is treated as needing no equipment.
                                boolean equipmentRequired = slotObject.getBoolean("equipmentRequired", false);
                                Instant end;
                                // Required slot fields are end, location, a non-empty recognised
                                // paymentMethod, a recognised sport and start, plus listPrice and
                                // salePrice from the envelope; the first one missing skips the
                                // slot.
                                if ((end = getInstant(slotObject, "end")) != null) {
                                    Boolean free;
                                    // free falls back to false when absent, so a slot is only free
                                    // when the server says so.
                                    if ((free = slotObject.getBoolean("free")) == null) {
                                        free = false;
                                    }

                                    // Prices are read from the enclosing response object, not from the slot
                                    Money listPrice;
                                    // Because listPrice and salePrice come from the envelope, a
                                    // response lacking either drops every slot and returns an
                                    // empty list.
                                    if ((listPrice = (Money)parserContext.parseField(Money.class, jsonObject, "listPrice")) != null) {
                                        NamedLocation location;
                                        // A location map that NamedLocation.Companion.fromMap
                                        // cannot convert also skips the slot.
                                        if ((location = NamedLocation.Companion.fromMap(slotObject.getJsonObject("location"))) != null) {
                                            String paymentMethodName = slotObject.getString("paymentMethod");
                                            if (paymentMethodName != null) {
                                                String paymentMethodId;
                                                // A payment method given as an empty string is
                                                // treated like a missing one, and a name
                                                // EnumLookup.fromId does not match skips the slot
                                                // too.
                                                if ((paymentMethodId = StringKt.emptyToNull(paymentMethodName)) != null) {
                                                    PaymentMethod paymentMethod;
                                                    if ((paymentMethod = (PaymentMethod)EnumLookup.fromId(PaymentMethod.class, paymentMethodId)) != null) {
                                                        Money salePrice;
                                                        if ((salePrice = (Money)parserContext.parseField(Money.class, jsonObject, "salePrice")) != null) {
                                                            String sportName;
                                                            // The sport name must map through
                                                            // SportMapper.fromName; unknown sports drop the
                                                            // slot.
                                                            if ((sportName = slotObject.getString("sport")) != null) {
                                                                Intrinsics.checkExpressionValueIsNotNull(sportName, "it");
                                                                Sport sport;
                                                                if ((sport = (Sport)SportMapper.fromName(sportName)) != null) {
                                                                    Instant start;
                                                                    if ((start = getInstant(slotObject, "start")) != null) {
                                                                        // waiverAcceptanceDate is optional and passed
                                                                        // through as null when absent.
                                                                        Date waiverAcceptanceDate = slotObject.getDate("waiverAcceptanceDate");
                                                                        Intrinsics.checkExpressionValueIsNotNull(free, "free");
                                                                        ExpertTimeSlot timeSlot = new ExpertTimeSlot(deductionReason, discount, equipmentRequired, end, free, listPrice, location, paymentMethod, salePrice, sport, start, waiverAcceptanceDate);
                                                                        result.add(timeSlot);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                                if (i == last) {
                                    break;
                                }

                                ++i;
                            }
                        }
                    }

                    return result;
                }

                // Converts a whole-second epoch field to an Instant, or returns null when the key
                // is absent, so callers can use the null to skip the slot.
                private Instant getInstant(JsonObject $receiver, String key) {
                    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    Intrinsics.checkParameterIsNotNull(key, "key");
                    Long seconds = $receiver.getLong(key);
                    return seconds != null ? Instant.ofEpochSecond(seconds.longValue()) : (Instant)null;
                }
            };


    /**
     * Reads saved card summaries from the "objects" array into CreditCardPaymentSource values,
     * keeping only "view" entries that carry expiration month, year and last four digits.
     */
    private final static JsonParser<List<CreditCardPaymentSource>> brandViewsParser =
            new JsonParser<List<CreditCardPaymentSource>>() {
                @Override
                public List<CreditCardPaymentSource> parseObject(JsonObject jsonObject,
                                                           EntityRegistry repository,
                                                           JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                    // A missing array returns the shared immutable empty list.
                    JsonArray jsonArray = jsonObject.getJsonArray("objects");
                    List<CreditCardPaymentSource> result;
                    if (jsonArray == null) {
                        result = (List)EmptyList.INSTANCE;
                    } else {
                        result = (List)(new ArrayList());
                        int last = jsonArray.size() - 1;

                        if (last >= 0) {
                            int i = 0;
                            while (true) {
                                JsonObject sourceObject = jsonArray.getJsonObject(i);
                                if (sourceObject == null) {
                                    Intrinsics.throwNpe();
                                }

                                // Only entries of type "view" are read
                                if (Intrinsics.areEqual(sourceObject.getString("type"), "view")) {
                                    String brandName;
                                    // An absent or unmatched brand does not drop the entry; it
                                    // falls back to CardBrand.UNKNOWN on the next lines.
                                    CardBrand brand = (brandName = sourceObject.getString("brand")) != null ? (CardBrand)EnumLookup.fromId(CardBrand.class, brandName) : null;
                                    if (brand == null) {
                                        brand = CardBrand.UNKNOWN;
                                    }

                                    Integer expirationMonth;
                                    Integer expirationYear;
                                    String lastFourDigits;
                                    // The three checks short-circuit left to right, so a missing
                                    // month skips the entry without reading year or digits.
                                    if ((expirationMonth = sourceObject.getInteger("expirationMonth")) != null && (expirationYear = sourceObject.getInteger("expirationYear")) != null && (lastFourDigits = sourceObject.getString("lastFourDigits")) != null) {
                                        CreditCardPaymentSource paymentSource = new CreditCardPaymentSource(brand, expirationMonth, expirationYear, lastFourDigits);
                                        result.add(paymentSource);
                                    }
                                }

                                if (i == last) {
                                    break;
                                }

                                ++i;
                            }
                        }
                    }

                    return result;
                }
            };

    /**
     * Exposed so bookingPreconditionsParser, and other callers, reuse the same instance for each
     * charge source.
     */
    public static final JsonParser<ChargeSource> getChargeSourceParser() {
        return chargeSourceParser;
    }

    public static final ObjectReferenceParser<Expert> getPayoutRefs() {
        return payoutRefs;
    }

    public static final ObjectReferenceParser<ExpertReview> getReviewRefs() {
        return reviewRefs;
    }

    /**
     * Posts one availability interval to the expert's "availabilities" resource; the request has
     * no response parser, which matches its Void result type.
     */
    public static final RequestBuilder<Void> setAvailability(Expert $receiver, boolean available, Instant start, Instant end) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        // start and end are handed to putParameter as Instant objects; how they are written out is
        // left to the builder.
        return (RequestBuilder)StandardApiCall.FACTORY.postEntity((Entity)$receiver, "availabilities").putParameter("available", available).putParameter("start", start).putParameter("end", end);
    }

    /**
     * Fetches session time slots for the expert's first listed sport only; Kotlin's first throws
     * NoSuchElementException when sports is empty, before any request is built.
     */
    public static final RequestBuilder<List<ExpertSessionTimeSlot>> fetchSessionTimeslots(Expert $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // SportMapper serves as the formatter that turns the Sport into its request value, and
        // sessionTimeslotRefs resolves the returned list.
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "sessionTimeslots").putParameter("sport", CollectionsKt.first($receiver.sports), (Formatter)SportMapper.INSTANCE).expectList((JsonParser)sessionTimeslotRefs);
    }

    /**
     * Fetches availabilities between from and to; availabilityParser reads the response, so
     * entries missing a field come back absent rather than as errors.
     */
    public static final RequestBuilder<List<Availability>> fetchAvailabilitiesInRange(Expert $receiver, Instant from, Instant to) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "availabilities").putParameter("from", from).putParameter("to", to).withObjectFactory(availabilityParser);
    }

    /**
     * Registers a bank account as a payout destination and resolves the response as the updated
     * Expert.
     */
    public static final RequestBuilder<Expert> addPayoutDestination(Expert $receiver, BankDetails bankDetails) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(bankDetails, "bankDetails");
        // Dotted parameter names nest the account fields under "data", and the fixed type
        // "bankAccount" tells the server how to read them.
        return (RequestBuilder)StandardApiCall.FACTORY.postEntity((Entity)$receiver, "payoutDestinations").putParameter("data.accountNumber", bankDetails.accountNumber).putParameter("data.agencyNumber", bankDetails.agencyNumber).putParameter("data.bankName", bankDetails.bankName).putParameter("data.countryCode", bankDetails.countryCode).putParameter("data.holderTaxpayerId", bankDetails.taxpayerId).putParameter("data.holderName", bankDetails.accountHolderName).putParameter("type", "bankAccount").expectObject((JsonParser)payoutRefs);
    }

    /**
     * Lists the expert's payout destinations; through bankAccountParser the result is null, not
     * empty, when the response has no "objects" array.
     */
    public static final RequestBuilder<List<BankDetails>> fetchPayoutDestinations(Expert $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "payoutDestinations").withObjectFactory(bankAccountParser);
    }

    /**
     * Sends a Stripe authorization code to the expert's billing services; no response body is
     * parsed.
     */
    public static final RequestBuilder<Void> submitStripeToken(Expert $receiver, String stripeToken) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(stripeToken, "stripeToken");
        return (RequestBuilder)StandardApiCall.FACTORY.postEntity((Entity)$receiver, "billingServices").putParameter("stripeAuthorizationCode", stripeToken);
    }

    /**
     * Books the chosen time slots. The receiver serves only to select this overload and is not
     * read. The booking data must already hold preconditions, or throwNpe raises a
     * NullPointerException before any parameter is set.
     */
    public static final RequestBuilder<Void> bookExpertSession(Expert.ConstructorMarker $receiver, BookExpertSessionData bookExpertSessionData) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(bookExpertSessionData, "bookExpertSessionData");
        // The charge source is optional; without one no "chargeSource" parameter is sent.
        ChargeSource chargeSource = bookExpertSessionData.getChargeSource();
        String chargeSourceId;
        if (chargeSource != null) {
            chargeSourceId = chargeSource.getId();
        } else {
            chargeSourceId = null;
        }

        // Posts to the top-level "expert-bookings" resource rather than under an expert entity.
        StandardApiCall.Builder<Void> builder = StandardApiCall.FACTORY.post("expert-bookings");
        BookingPreconditions preconditions = bookExpertSessionData.getPreconditions();
        if (preconditions == null) {
            Intrinsics.throwNpe();
        }

        // When the preconditions require equipment, equipmentProvided is forced to true whatever
        // the user chose. Example: equipmentRequired true with bringsOwnEquipment false still
        // sends true; equipmentRequired false sends the user's own value.
        builder.putParameter("equipmentProvided", preconditions.getEquipmentRequired() ? true : bookExpertSessionData.getBringsOwnEquipment());
        // Session ids are serialised one by one through IdSerializer into the "timeslots"
        // parameter.
        builder.putParameter("timeslots", (Collection<Id>)bookExpertSessionData.getExpertSessionIds(), (Formatter<Id>)(Formatter)IdSerializer.INSTANCE);
        builder.putParameter("waiverAccepted", bookExpertSessionData.getWaiverAccepted());
        if (chargeSourceId != null) {
            builder.putParameter("chargeSource", chargeSourceId);
        }

        return (RequestBuilder)builder;
    }

    /**
     * Fetches the expert's sessions between from and to, resolved as a list through sessionRefs.
     */
    public static final RequestBuilder<List<ExpertSession>> fetchSessionsInRange(Expert $receiver, Instant from, Instant to) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "sessions").putParameter("from", from).putParameter("to", to).expectList((JsonParser)sessionRefs);
    }

    /**
     * Requests the waiver document for one sport; no response parser is attached, which the
     * wildcard result type reflects.
     */
    public static final RequestBuilder<?> fetchWaiverDocument(Expert $receiver, Sport sport) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(sport, "sport");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "waivers/document").putParameter("sport", sport, (Formatter)SportMapper.INSTANCE);
    }

    /**
     * Asks for the Stripe authorization URL, passing the redirect URI as its string form;
     * authorizationUrlParser returns the "authorizationUrl" field or null.
     */
    public static final RequestBuilder<String> fetchStripeAuthorizationUrl(Expert $receiver, Uri redirectUri) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(redirectUri, "redirectUri");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "billingServices/stripeAuthorizationUrl").putParameter("redirectUri", redirectUri != null ? (Object)redirectUri.toString() : (Object)null).withObjectFactory(authorizationUrlParser);
    }

    /**
     * Fetches the expert's reviews, resolved through reviewRefs.
     */
    public static final RequestBuilder<List<ExpertReview>> fetchReviews(Expert $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "reviews").expectList((JsonParser)reviewRefs);
    }

    /**
     * Requests the sharing content for the expert's sharingActionIntent; sharingRequestParser
     * returns the response's "object" mapped to ExpertSharingRequest.
     */
    public static final RequestBuilder<ExpertSharingRequest> fetchSharingRequest(Expert $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (RequestBuilder)StandardApiCall.FACTORY.getEntity((Entity)$receiver, "ui/sharing").putParameter("intent", $receiver.sharingActionIntent).withObjectFactory(sharingRequestParser);
    }

    /**
     * Patches the expert's published flag and resolves the updated Expert from the response.
     */
    public static final RequestBuilder<Expert> publishSession(Expert $receiver, boolean published) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (RequestBuilder)StandardApiCall.FACTORY.patch((Entity)$receiver).putParameter("published", published).expectObject((JsonParser)payoutRefs);
    }

    /**
     * Issues a DELETE on the expert's availabilities, identified only by start; no end is sent.
     */
    public static final RequestBuilder<Void> deleteAvailabilities(Expert $receiver, Instant start) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(start, "start");
        return (RequestBuilder) StandardApiCall.FACTORY.create(HttpMethod.DELETE, (Entity)$receiver, "availabilities").putParameter("start", start);
    }

    /**
     * Asks the server what a booking of these time slots needs: charge source, contact data,
     * equipment, waiver and prices. The answer is parsed by bookingPreconditionsParser, which
     * yields null when the response is incomplete.
     */
    public static final RequestBuilder<BookingPreconditions> fetchBookingPreconditions(Set<ExpertSessionTimeSlot> $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        // Like bookExpertSession, this uses the top-level "expert-bookings" path and not a
        // per-expert path.
        StandardApiCall.Builder<Void> builder = StandardApiCall.FACTORY.get("expert-bookings/preconditions");

        Iterable<ExpertSessionTimeSlot> bookings = (Iterable) $receiver;
        // The id list is sized to the set's size; ids are collected in the set's iteration order,
        // so a LinkedHashSet keeps the caller's order.
        Collection timeslotIds = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(bookings, 10));
        for (ExpertSessionTimeSlot booking : bookings) {
            timeslotIds.add(booking.id);
        }

        // The same IdSerializer formatting as in bookExpertSession keeps the slot ids sent here in
        // the same form as those sent when booking.
        return (RequestBuilder) builder.putParameter("timeslots", (Collection<Id>)timeslotIds, (Formatter<Id>)(Formatter)IdSerializer.INSTANCE).withObjectFactory(bookingPreconditionsParser);
    }

    /**
     * Patches the expert's price and session settings from its current fields and resolves the
     * updated Expert. Each value is guarded against a null price or sessionSettings and is passed
     * as null in that case.
     */
    public static final RequestBuilder<Expert> buildSessionPriceUpdate(Expert $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // The amount goes as its toString text, the currency as its currency code, and the
        // duration in minutes narrowed to int by a cast; a 90-minute duration is sent as 90.
        return (RequestBuilder)StandardApiCall.FACTORY.patch((Entity)$receiver).putParameter("price.amount", ($receiver.price != null ? $receiver.price.getAmount() : null) != null ? $receiver.price.getAmount().toString() : null).putParameter("price.currency", ($receiver.price != null ? $receiver.price.getCurrency() : null) != null ? $receiver.price.getCurrency().getCurrencyCode() : null).putParameter("sessionSettings.confirmationText", $receiver.sessionSettings != null ? $receiver.sessionSettings.confirmationText : null).putParameter("sessionSettings.duration", (Number)($receiver.sessionSettings != null && $receiver.sessionSettings.duration != null ? (int) $receiver.sessionSettings.duration.valueIn(DurationUnit.MINUTES) : null)).putParameter("sessionSettings.equipmentRequired", $receiver.sessionSettings != null ? $receiver.sessionSettings.equipmentRequired : null).expectObject((JsonParser)payoutRefs);
    }

}
