/*
 * Replacement for Stetho's OkHttp interceptor (Stetho is not served here): a network interceptor
 * that passes each call on unchanged, as Stetho does when no inspector is attached.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Reports to no inspector, even when one is attached.
        return chain.proceed(chain.request());
    }
}
