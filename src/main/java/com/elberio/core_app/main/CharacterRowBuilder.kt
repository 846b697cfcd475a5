/*
 * Supplies lazy-list content as a function object: invoking it with a scope just delegates to
 * buildRow.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CharacterRowBuilder(private val data: MyScreenData) : Function1<LazyListScope, Unit> {
  override operator fun invoke(p1: LazyListScope) {
    buildRow(p1)
  }

  fun buildRow(lazyListScope: LazyListScope): Unit {
    // Emits one 8 dp spacer item before the characters, so the first character is inset; an empty
    // character list leaves only the spacer.
    lazyListScope.item { Spacer(modifier = Modifier.width(8.dp)) }
    var characters = data.characters
    lazyListScope.items(characters) {
        MyScreenCharacterItem(it)
    }
  }
}
