package com.elberio.core_app.main

/** Maps a list index to the value [keySelector] gives for the item at that index. */
class CharacterRowKeyFactory protected constructor() : Function1<Int, Any?> {
  lateinit var keySelector: Function1<Any?, Any?>

  lateinit var list: List<Any?>

  /**
   * keySelector gets the item, not the index; both lateinit fields must be set first or access
   * throws.
   */
  fun getItemKey(index: Int): Any? = keySelector(list[index])

  override operator fun invoke(p1: Int): Any? = getItemKey(p1)
}
