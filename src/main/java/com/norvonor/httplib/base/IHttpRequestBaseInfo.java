/*
 * Supplies the version string that CommonRequestInterceptor sends as X-Version.
 */
package com.norvonor.httplib.base;

/** 请求的基本信息 */
public interface IHttpRequestBaseInfo {
    String getVersion();
}
