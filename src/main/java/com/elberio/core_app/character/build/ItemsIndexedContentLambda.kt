package com.elberio.core_app.character.build

/**
 * Maps an index to the result of [transform] for that index and the item of [items] at it.
 */
class ItemsIndexedContentLambda protected constructor() : (Int) -> Any? {
    /**
     * Both must be assigned before invoke, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var transform: (Int, Any?) -> Any?
    lateinit var items: List<Any?>

    override fun invoke(index: Int): Any? {
        return this.transform.invoke(index, this.items.get(index))
    }

}
