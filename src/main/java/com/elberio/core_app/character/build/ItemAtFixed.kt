/*
 * Both the list and the factory are fixed at construction, so each call maps an index through the
 * same pair.
 */
package com.elberio.core_app.character.build

// 描述：按索引取出列表项并交给 factory 计算结果
class ItemAtFixed(private val factory: (Any?) -> Any?, private val list: List<Any?>) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        return factory(list[idx])
    }
}
