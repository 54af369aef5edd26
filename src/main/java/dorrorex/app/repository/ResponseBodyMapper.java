package dorrorex.app.repository;

import e.f.b.j_2;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.api2.ApiResult;

import i.c.g_2;

final class ResponseBodyMapper<T, R> implements g_2<T, R> {
	public static final ResponseBodyMapper INSTANCE = new ResponseBodyMapper();

	@Override
	public final Object call(Object t) {
		// A null response body goes to j_2.a(); if that returns, the null is passed on.
		Object response = ((ApiResult) t).response;
		if (response == null) {
			j_2.a();
		}
		return (Entity) response;
	}
}
