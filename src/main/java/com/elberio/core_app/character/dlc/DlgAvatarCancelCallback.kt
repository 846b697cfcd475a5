/*
 * Wraps a stored action so that invoking this object runs it.
 */
package com.elberio.core_app.character.dlc

/**
 * DlgAvatarPage 取消回调的无参包装，调用时转发给 action。
 */
private class DlgAvatarCancelCallback(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
