package com.elberio.core_app.character.build

/**
 * Forwards each call to onAvatarUploadSuccess; exceptions thrown there reach the caller.
 */
internal class CharacterAvatarScreen2InvokeCallback(
    private val onAvatarUploadSuccess: () -> Unit
) : Function0<Unit> {

    fun invokeCallback() = onAvatarUploadSuccess()

    override fun invoke() = invokeCallback()
}
