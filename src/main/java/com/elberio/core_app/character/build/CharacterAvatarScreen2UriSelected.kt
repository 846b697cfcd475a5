/*
 * Singleton Function1 that takes a Uri, ignores it and returns Unit.
 */
package com.elberio.core_app.character.build

import android.net.Uri

internal object CharacterAvatarScreen2UriSelected : Function1<Uri, Unit> {

    private fun onAvatarSelected(uri: Uri) = Unit

    override fun invoke(uri: Uri) = onAvatarSelected(uri)
}
