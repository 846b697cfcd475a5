/*
 * A key function that ignores its argument and returns null for every item.
 */
package com.elberio.core_app.character.init

val AvatarItemsDefaultKey: (Any?) -> Any? = { null }
