/*
 * Success holds untyped data; Failure, typed Nothing, fits any ApiResult<T> through out variance.
 */
package com.elberio.core_data.data

// 定义统一的 API 返回结果类
sealed class ApiResult<out T> {
    data class Success<T>(var data: Any?) : ApiResult<T>()
    data class Failure(var errorCode: Int, var errorMsg: String) : ApiResult<Nothing>()
}
