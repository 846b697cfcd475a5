/*
 * Mutable envelope holding an error code, a message and untyped data from a response.
 */
package com.elberio.core_data.data

data class ApiResponse<T>(
    var errorCode: Int,
    var errorMsg: String,
    var data: Any?
) {
    override fun toString(): String {
        return "ApiResponse(errorCode=$errorCode, errorMsg=$errorMsg, data=$data)"
    }
}
