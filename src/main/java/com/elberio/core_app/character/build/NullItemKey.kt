/*
 * As an object, one stateless instance is shared by every caller.
 */
package com.elberio.core_app.character.build

// 描述：对任意列表项都返回 null
object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
