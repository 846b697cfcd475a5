/*
 * Singleton Function0 whose invoke does nothing and returns Unit.
 */
package com.elberio.core_app.character.build

internal object CharacterAvatarScreen2Noop2 : Function0<Unit> {

    private fun noop() = Unit

    override fun invoke() = noop()
}
