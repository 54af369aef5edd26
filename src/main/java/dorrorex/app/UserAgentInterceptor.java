package dorrorex.app;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

final class UserAgentInterceptor implements Interceptor {
   public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

   // Replaces the User-Agent header with the platform agent followed by the app token.
   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      // The header is removed before it is set, so exactly one User-Agent header goes out. If
      // http.agent is unset, the value starts with "null".
      return chain.proceed(chain.request().newBuilder().removeHeader("User-Agent").header("User-Agent", System.getProperty("http.agent") + " Dorrorex/6.0.2").build());
   }
}
