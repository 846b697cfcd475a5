/*
 * Retrofit CallAdapter factory that claims only service methods returning Call<HttpResult<Foo>>
 * and adapts their calls into HttpResponseCall. It reports HttpResult<Foo> itself as the body type
 * for converters. Other return types fall through to other factories, while an unparameterized
 * Call or HttpResult fails fast.
 */
package com.norvonor.httplib.core

import com.norvonor.httplib.error.BusinessException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class HttpResponseCallAdapterFactory(
  private val errorHandler: ErrorHandler?
) : CallAdapter.Factory() {

  override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
    // Returning null lets Retrofit try other factories for return types that are not Call.
    if (Call::class.java != CallAdapter.Factory.getRawType(returnType)) {
      return null
    }

    if (returnType !is ParameterizedType) {
      error("return type must be parameterized as " + "Call<HttpResult<<Foo>> or Call<HttpResult<out Foo>>")
    }

    val responseType = CallAdapter.Factory.getParameterUpperBound(0, returnType)
    // A Call<Foo> whose Foo is not HttpResult is left to other factories.
    if (CallAdapter.Factory.getRawType(responseType) != HttpResult::class.java) {
      return null
    }

    if (responseType !is ParameterizedType) {
      error("Response must be parameterized as HttpResult<Foo> or HttpResponse<out Foo>")
    }

    return object : CallAdapter<Any, Call<*>> {
      override fun responseType(): Type = responseType

      /**
       * Each adapted call shares this factory's single error handler, which may be null.
       */
      override fun adapt(call: Call<Any>): Call<*> = HttpResponseCall<Any>(call,errorHandler)
    }
  }

  /* Error Handler */
  interface ErrorHandler {
    /**
     * Called once for each BusinessException failure, before the Failure result is delivered.
     */
    fun onError(throwable: BusinessException)
  }
}
