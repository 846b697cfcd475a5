/*
 * Suspending block that ignores the CoroutineScope it receives and reports a profile view of
 * profileType to the model.
 */
package com.elberio.core_app.character

import kotlinx.coroutines.CoroutineScope

class ProfileReportShow(
    private val model: CharacterActivityViewModel,
    private val profileType: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        report()
    }

    private fun report() {
        model.reportProfileShow(profileType)
    }
}
