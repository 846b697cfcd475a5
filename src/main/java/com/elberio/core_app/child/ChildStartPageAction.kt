/*
 * Singleton object usable wherever a no-argument () -> Unit callback is expected.
 */
package com.elberio.core_app.child

internal object ChildStartPageAction :() ->Unit{
    override fun invoke() {
        // 空操作不做任何事
    }
}
