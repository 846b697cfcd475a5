/*
 * A single-method callback that receives a plain text message from sharing.
 */
package com.elberio.baseapi

interface IShareListener {
    fun onShareMessage(msg: String)
}
