/*
 * Hands the chosen GenImageItem and the captured Context to the view model's confirmAvatar in a
 * single call.
 */
package com.elberio.core_app.character.init

import android.content.Context
import com.elberio.core_data.data.GenImageItem

class OnGenImageSelected(
    private val model: CharacterInitViewModel,
    private val context: Context
) {
    fun onGenImageSelected(item: GenImageItem) {
        model.confirmAvatar(context, item)
    }
}
