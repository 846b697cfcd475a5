/*
 * Declares a class whose companion object declares no members.
 */
package com.elberio.core_app.login

class JiguangConst {
    companion object
}
