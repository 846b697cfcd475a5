/*
 * Unchecked exception pairing an integer error code with an optional message.
 */
package com.norvonor.httplib.error

class BusinessException(val code: Int, message: String?) : RuntimeException(message) {

}
