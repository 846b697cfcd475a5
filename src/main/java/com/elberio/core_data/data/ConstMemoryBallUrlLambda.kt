/*
 * Builds a memory page URL template on Const.H5_URL_HOST, with positional placeholders for id and
 * cid.
 */
package com.elberio.core_data.data

internal object ConstMemoryBallUrlLambda : () -> String {
    override fun invoke() : String {
        return "${Const.H5_URL_HOST}/memory?id=%1s&cid=%2s"
    }
}
