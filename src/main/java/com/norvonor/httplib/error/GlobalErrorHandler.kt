/*
 * Receives BusinessException errors through the call adapter factory's ErrorHandler callback.
 */
package com.norvonor.httplib.error

import com.norvonor.httplib.core.HttpResponseCallAdapterFactory

class GlobalErrorHandler : HttpResponseCallAdapterFactory.ErrorHandler {
    override fun onError(throwable: BusinessException) {
        throwable.code
    }

}
