/*
 * A singleton AtaDestination that carries the constant route string "accounts".
 */
package com.elberio.core_app.main

object Accounts : AtaDestination {
    const val route = "accounts"
}
