package com.norvonor.httplib.beans

/****
 * Empty Response
 *
 * */
internal class HttpEmptyResponse {

}
