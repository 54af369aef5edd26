package dorrorex.app.repository;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class ResponseBodyMapper<T, R> implements Func1<T, R> {
	public static final ResponseBodyMapper INSTANCE = new ResponseBodyMapper();

	@Override
	public final Object call(Object t) {
		// A null response body goes to Intrinsics.throwNpe(); if that returns, the null is passed on.
		Object response = ((ApiResult) t).response;
		if (response == null) {
			Intrinsics.throwNpe();
		}
		return (Entity) response;
	}
}
