/*
 * Declares an empty abstract base class with an empty companion object.
 */
package com.norvonor.httplib.base

open abstract class BaseHttpApiService {


    companion object {

    }
}
