/*
 * Describes one menu entry: enabled flag, Int text, untyped icon, click handler.
 */
package com.elberio.baseui.base

data class AtaMenuItem(
    val enable: Boolean = true,
    val text: Int,
    val icon: Any?,
    val onClick: () -> Unit = {}
)
