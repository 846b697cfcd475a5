package com.norvonor.httplib.interceptor;

import com.norvonor.httplib.base.IHttpRequestBaseInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，添加统一的header请求头
 */
public class CommonRequestInterceptor implements Interceptor {
    /**
     * Must be set before the first request, or intercept throws NullPointerException.
     */
    public IHttpRequestBaseInfo baseInfo;

    @Override public Response intercept(Chain chain) {
        Request.Builder builder = chain.request().newBuilder();
        builder.a("X-Version", baseInfo.getVersion());
        builder.a("X-Platform", "Android");
        builder.a("Connection", "Keep-Alive");
        // Sends the fixed value "yourAppLabel-Android".
        builder.a("User-Agent", "yourAppLabel" + "-" + "Android");
        return chain.proceed(builder.build());
    }
}
