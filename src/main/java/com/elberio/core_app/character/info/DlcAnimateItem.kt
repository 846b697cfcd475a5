/*
 * One line of a scripted dialogue, tagged User or Bot, plus whether its text animation has
 * completed.
 */
package com.elberio.core_app.character.info

data class DlcAnimateItem(
    val type: DlcAnimateItemType,
    val text: String,
    val textAnimateFinished: Boolean = false,
)
