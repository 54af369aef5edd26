/*
 * Loads entities by Id for the EntityLoader interface, using the in-memory entity registry first
 * and the API as the fallback.
 */
package dorrorex.app.repository;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ModelRepository implements EntityLoader {
	private final AppComponent context;

	public ModelRepository(AppComponent context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
	}

	@Override
	public final void release() {
	}

	@Override
	public final <T extends Entity> Observable<T> getEntity(Id id, boolean fetch) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		// The registry lookup runs even when fetch is true, and its result is then ignored.
		Entity cached = this.context.getEntityRegistry().findEntity(id, false);
		Observable cachedObservable;
		// A cached entity with fetch false is emitted at once. A miss, or fetch true, issues a GET
		// on the id's identifier, so fetch true always goes to the network.
		if (cached == null || fetch) {
			ApiClient api = this.context.getApiClient();
			StandardApiCall.Factory factory = StandardApiCall.Factory;
			Intrinsics.checkParameterIsNotNull(id, "path");
			// Each ApiResult is reduced to its response body by ResponseBodyMapper, which calls
			// Intrinsics.throwNpe when that body is null.
			Observable loaded = api.observe(((StandardApiCall.Builder) factory.create(ApiRequest.HttpMethod.GET, id.getIdentifier())).withObjectFactory((JsonParser) new ObjectReferenceParser()).build()).map((Func1) ResponseBodyMapper.INSTANCE);
			Intrinsics.checkExpressionValueIsNotNull(loaded, "context.api.call(load<T>\u2026\t\t\t.map { it.response!! }");
			return loaded;
		}
		cachedObservable = ScalarSynchronousObservable.create(cached);
		Intrinsics.checkExpressionValueIsNotNull(cachedObservable, "Observable.just(it)");
		return cachedObservable;
	}
}
