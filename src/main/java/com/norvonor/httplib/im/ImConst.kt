/*
 * Wraps an empty companion object, so it exposes no constants.
 */
package com.norvonor.httplib.im

class ImConst {

    companion object {
    }

}
