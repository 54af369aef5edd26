/*
 * Unwraps an ApiResult to its response cast to Image, throwing through Intrinsics.throwNpe when
 * the response is null; uploadImage applies the shared INSTANCE.
 */
package dorrorex.app.resources;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.entities.Image;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class ImageMapper<T, R> implements Func1<T, R>
{
	@Override
	public final Object call(Object it)
	{
		Object response = ((ApiResult)it).response;
		if(response != null)
		{
			return (Image)response;
		}
		else
		{
			Intrinsics.throwNpe();
			return null;
		}
	}
	
	public static final ImageMapper INSTANCE = new ImageMapper<>();
}
