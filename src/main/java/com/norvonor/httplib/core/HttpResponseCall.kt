/*
 * Wraps a Retrofit call so that callers receive every outcome as an HttpResult through onResponse.
 * Only asynchronous enqueue is supported. Network exceptions are mapped to error codes by type,
 * business exceptions go to the optional handler first, and HTTP errors carry the error body text
 * and the status code. The other Call methods delegate to the wrapped call.
 */
package com.norvonor.httplib.core

import com.norvonor.httplib.error.BusinessException
import com.norvonor.httplib.utils.checkNetwork
import com.elberio.utils.log.EasyLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 将 Call<Foo> 包装为 Call<HttpResult<Foo>>，请求结果与异常统一转换为 HttpResult;
 * */
internal class HttpResponseCall<S : Any>(
  private val call: Call<Any>, private val errorConverter: HttpResponseCallAdapterFactory.ErrorHandler?
) : Call<HttpResult<S>> {


  /**
   * Clones the underlying call so the copy can be enqueued again, keeping the same error handler.
   */
  override fun clone(): Call<HttpResult<S>> {
    return HttpResponseCall(call.clone(), errorConverter)
  }

  override fun cancel() {
    call.cancel()
  }

  override fun enqueue(callback: Callback<HttpResult<S>>) {
    call.enqueue(object :Callback<Any>{
      override fun onFailure(call: Call<Any>, throwable: Throwable) {
        EasyLog.log(throwable, 6)
        // A canceled call's IOException gets the Canceled code without the network check; other
        // IOExceptions are classified by subtype, so a SocketTimeoutException becomes TimeOut.
        val result = when(throwable){
          is IOException ->{
            if (call.isCanceled()) {
              HttpResult.Failure(throwable.message ?: "", HttpResult.ErrorCode.Canceled.code)
            }else{
              // Runs checkNetwork before classifying the failure; its result is not used here.
              checkNetwork()
              when(throwable){
                is UnknownHostException->{
                    HttpResult.Failure(throwable.message.toString(), HttpResult.ErrorCode.UnknownHostException.code)
                }
                is SocketTimeoutException->{
                  HttpResult.Failure(throwable.message.toString(), HttpResult.ErrorCode.TimeOut.code)
                }
                is ConnectException->{
                  HttpResult.Failure(throwable.message.toString(), HttpResult.ErrorCode.ConnectException.code)
                }
                else ->{
                  HttpResult.Failure(throwable.message.toString(), HttpResult.ErrorCode.UnknownIOException.code)
                }
              }
            }
          }
          is BusinessException ->{
              // The handler sees the exception first, then the Failure keeps the exception's own
              // code, so a BusinessException with code 401 yields a Failure with code 401.
              errorConverter?.onError(throwable)
              HttpResult.Failure(throwable.message?:"",throwable.code)
          }
          else ->{
              HttpResult.Failure(throwable.message?:"unknow error",HttpResult.ErrorCode.UnknownNetworkError.code)
          }
        }

        // Failures are delivered as a successful Retrofit Response wrapping a Failure, so this
        // wrapper never invokes the caller's onFailure.
        callback.onResponse(this@HttpResponseCall,Response.success(result))
      }

      @Suppress("IfThenToElvis", "IfThenToSafeAccess")
      override fun onResponse(call: Call<Any>, response: Response<Any>) {

        var body : String? = null
        val data = response.body()
        val code = response.code()
        val errBody = response.errorBody()
        // A 2xx response with a body becomes Success through an unchecked cast to S, and a 2xx
        // response with a null body becomes EmptyResponse. A non-2xx response such as 404 becomes
        // a Failure carrying the error body text, or a fallback message, with code 404.
        val result = if (response.isSuccessful) {
          if (data != null) {
            HttpResult.Success(data as S)
          } else {
            HttpResult.Failure("response body is null", HttpResult.ErrorCode.EmptyResponse.code)
          }
        } else  {
          body = errBody?.string()

          HttpResult.Failure(body?:"Message is empty.", code)
        }
        callback.onResponse(this@HttpResponseCall, Response.success(result))
      }

    })
  }

  override fun request(): Request {
    return call.request()
  }

  override fun isExecuted(): Boolean {
    return call.isExecuted()
  }

  override fun execute(): Response<HttpResult<S>> {
    // Synchronous execution always throws IllegalStateException, so this call must be run with
    // enqueue.
    error("not support operation execute() function of HttpResponseCall")
  }

  override fun isCanceled(): Boolean {
    return call.isCanceled()
  }

  override fun timeout(): Timeout {
    return call.timeout()
  }

}
