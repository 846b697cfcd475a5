/*
 * List and factory are assigned after construction; calling before both are set throws
 * UninitializedPropertyAccessException.
 */
package com.elberio.core_app.character.build

// 描述：按索引取出列表项并交给 factory 计算结果
class ItemAtLazy : (Int) -> Any? {
    lateinit var list: List<Any?>
    lateinit var factory: (Any?) -> Any?
    override fun invoke(idx: Int): Any? {
        return factory(list[idx])
    }
}
