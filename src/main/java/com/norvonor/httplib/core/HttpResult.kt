package com.norvonor.httplib.core

/** Outcome of an API call: the unwrapped data, or a failure with its code and message. */
sealed class HttpResult<out T> {
    data class Success<out T>(val data: T) : HttpResult<T>()

    /** [code] is the server's business code, the HTTP status, or one of [ErrorCode]. */
    data class Failure(val message: String, val code: Int) : HttpResult<Nothing>()

    /** Codes of failures that happen before a server answer is read. */
    enum class ErrorCode(val code: Int) {
        Canceled(-1),
        UnknownHostException(-2),
        TimeOut(-3),
        ConnectException(-4),
        UnknownIOException(-5),
        UnknownNetworkError(-6),
        EmptyResponse(-7),
    }
}
