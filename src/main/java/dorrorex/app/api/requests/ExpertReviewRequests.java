/*
 * Supplies the JsonParser for ExpertReviewResponse replies, creating it on first use and sharing
 * it afterwards. expertReview reads a Kotlin Lazy, and the Lazy runs ExpertReviewParserFactory
 * once to create the parser. That parser looks up the ExpertReview entity in the registry and
 * pairs it with an optional ExpertSharingRequest parsed through the JsonParserContext.
 */
package dorrorex.app.api.requests;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.ids.IdParsingKt;

public final class ExpertReviewRequests {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(ExpertReviewRequests.class, "api_release"), "FACTORY", "getFACTORY(Lgoflow/app/model/ExpertReviewResponse$Companion;)Lgoflow/app/managers/api/ApiObjectFactory;"))};
    /**
     * kotlin.lazy without a mode is synchronized, so concurrent first calls still run the factory
     * only once and then get the same parser.
     */
    private static final Lazy factory$delegate = LazyKt.lazy((Function0) ExpertReviewParserFactory.INSTANCE);

    /**
     * The receiver is only null-checked. Every call returns the one cached parser.
     */
    public static final JsonParser<ExpertReviewResponse> expertReview(ExpertReviewResponse.ExpertReviewResponseCompanion receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return (JsonParser) factory$delegate.getValue();
    }

    /**
     * A stateless singleton Function0 handed to lazy. invoke would build a fresh parser on each
     * call, but lazy calls it once.
     */
    static final class ExpertReviewParserFactory extends Lambda<JsonParser<ExpertReviewResponse>> implements Function0<JsonParser<ExpertReviewResponse>> {

        public static final ExpertReviewParserFactory INSTANCE = new ExpertReviewParserFactory();

        ExpertReviewParserFactory() {
            super(0);
        }

        @Override
        public final JsonParser<ExpertReviewResponse> invoke() {
            return new JsonParser<ExpertReviewResponse>() {
                @Override public final ExpertReviewResponse parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
                    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                    Intrinsics.checkParameterIsNotNull(repository, "repository");
                    Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                    // The trip must already be in the registry. A null lookup throws
                    // NullPointerException, and a non-ExpertReview entity throws ClassCastException.
                    Entity findEntity = repository.findEntity(IdParsingKt.parseId(jsonObject.getString("object")), true);
                    if (findEntity == null) {
                        Intrinsics.throwNpe();
                    }
                    ExpertReview trip = (ExpertReview) findEntity;
                    // A missing "ui" member, or a missing "sharing" member inside it, leaves
                    // sharingObj null. That null is still passed to parserContext.parse, so the
                    // request part depends on how the context treats null.
                    JsonObject uiObj = jsonObject.getJsonObject("ui");
                    JsonObject sharingObj = uiObj != null ? uiObj.getJsonObject("sharing") : null;
                    ExpertSharingRequest request = parserContext.parse(ExpertSharingRequest.class, sharingObj);
                    return new ExpertReviewResponse(trip, request);
                }
            };
        }
    }
}
