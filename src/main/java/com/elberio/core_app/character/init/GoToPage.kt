/*
 * Binds one page to the view model, so a later suspending perform call reports it via
 * trackPageAction.
 */
package com.elberio.core_app.character.init

class GoToPage(
    private val model: CharacterInitViewModel,
    private val page: CharacterInitPage,
) {
    suspend fun perform() {
        model.trackPageAction(page)
    }
}
