package com.elberio.core_app.character.dlc

import android.net.Uri

/**
 * DlcAvatarAIPage 的 Uri 回调空实现。
 */
private object AvatarAIPageUriNoOp : (Uri) -> Unit {
    /**
     * Ignores the Uri, so a Uri callback can be supplied harmlessly.
     */
    override fun invoke(uri: Uri) {
        // 不执行任何操作。
    }
}
