package dorrorex.app.repository;

import e.f.b.j_2;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;

import i.c.g_2;
import i.d.e.h_2;
import i.d_2;

public final class ModelRepository implements EntityLoader {
	private final AppComponent context;

	public ModelRepository(AppComponent context) {
		j_2.b(context, "context");
		this.context = context;
	}

	/**
	 * Nothing is held locally, so clearing is a no-op.
	 */
	@Override
	public final void clear() {
	}

	@Override
	public final <T extends Entity> d_2<T> getEntity(Id id, boolean fetch) {
		j_2.b(id, "id");
		// A cached entity is returned only when fetch is false; otherwise, or on a cache miss, the
		// entity is loaded by a GET on its identifier.
		Entity cached = this.context.getTrackingService().find(id, false);
		d_2 cachedObservable;
		if (cached == null || fetch) {
			ApiClient api = this.context.getApi();
			StandardApiCall.Factory factory = StandardApiCall.FACTORY;
			j_2.b(id, "path");
			// Each API result is unwrapped to its response body, which must be non-null.
			d_2 loaded = api.call(((ApiRequest.Builder) StandardApiCall.Factory.load(ApiRequest.HttpMethod.GET, id.getIdentifier())).withParser((JsonParser) new ObjectReferenceParser()).build()).c((g_2) ResponseBodyMapper.INSTANCE);
			j_2.a(loaded, "context.api.call(load<T>\u2026\t\t\t.map { it.response!! }");
			return loaded;
		}
		cachedObservable = h_2.a(cached);
		j_2.a(cachedObservable, "Observable.just(it)");
		return cachedObservable;
	}
}
