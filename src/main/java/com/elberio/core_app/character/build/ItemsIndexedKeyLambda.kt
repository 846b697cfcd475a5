package com.elberio.core_app.character.build

class ItemsIndexedKeyLambda (val items: List<*>):
    (Int) -> Any? {
    /**
     * An index outside 0 until items.size throws IndexOutOfBoundsException before null is
     * returned.
     */
    override fun invoke(index: Int): Any? {
        // Reads the element at the index and always yields null.
        items.get(index)
        return null
    }
}
