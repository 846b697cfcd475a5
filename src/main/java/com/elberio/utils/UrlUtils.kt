package com.elberio.utils

import java.net.URL
import java.net.URLDecoder

/**
 * Returns the percent-decoded last path segment, e.g. path "/a/b%20c.mp3" gives "b c.mp3". A path
 * ending in '/' gives "". A malformed URL throws.
 */
fun getFileNameFromUrl(urlString: String): String {
    val url = URL(urlString)
    val path = url.path
    val decodedPath = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8")
    return decodedPath.substring(decodedPath.lastIndexOf('/') + 1)
}

/**
 * The URL without its query, so URLs differing only in their query give the same text.
 */
val String.normalizeUrl: String
    get() = stripQuery(this)
