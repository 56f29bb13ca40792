/*
 * An OkHttp interceptor that writes one line before and one after each call, both keyed by the
 * request URL.
 */
package com.example.administrator.kib_3plus.http;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request the client sends and the status it gets back.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.d("LoggingInterceptor", request.method() + " " + request.url());
        // If the call fails with an IOException, the status line is skipped and the exception
        // propagates.
        Response response = chain.proceed(request);
        Logger.d("LoggingInterceptor", response.code() + " " + request.url());
        return response;
    }
}
