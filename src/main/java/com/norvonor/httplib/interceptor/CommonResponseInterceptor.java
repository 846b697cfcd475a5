/*
 * OkHttp interceptor that times each call through the rest of the chain and logs the elapsed
 * milliseconds, then returns the response unchanged.
 */
package com.norvonor.httplib.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 响应拦截器 */
public class CommonResponseInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long sin1 = System.currentTimeMillis();
        // If proceed throws, the exception propagates and nothing is logged.
        Response response = chain.proceed(request);
        Log.d("ResponseInterceptor", "requestTime=" + (System.currentTimeMillis() - sin1));
        return response;
    }
}
