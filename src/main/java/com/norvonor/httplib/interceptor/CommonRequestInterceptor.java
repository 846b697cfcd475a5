/*
 * OkHttp interceptor that copies each outgoing request and adds version, platform, connection and
 * user-agent headers before passing it on.
 */
package com.norvonor.httplib.interceptor;

import com.norvonor.httplib.base.IHttpRequestBaseInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，添加统一的header请求头
 */
public class CommonRequestInterceptor implements Interceptor {
    /**
     * Must be assigned before any request passes through, because intercept reads it every time.
     */
    public IHttpRequestBaseInfo baseInfo;

    @Override public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a request that already has one of these names ends up with two
        // values.
        builder.addHeader("X-Version", baseInfo.getVersion());
        builder.addHeader("X-Platform", "Android");
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("User-Agent", "yourAppLabel" + "-" + "Android");
        return chain.proceed(builder.build());
    }
}
