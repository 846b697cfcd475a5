package com.elberio.utils

import android.net.Uri
import coil.key.Keyer
import coil.request.Options

/**
 * URIs whose strings normalize to the same text share one cache entry.
 */
class HttpUrlKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        // The normalized URL serves as the cache key
        return data.toString().normalizeUrl
    }
}
