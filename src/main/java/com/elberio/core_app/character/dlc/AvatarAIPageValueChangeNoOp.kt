package com.elberio.core_app.character.dlc

/**
 * DlcAvatarAIPage 的 String 回调空实现。
 */
private object AvatarAIPageValueChangeNoOp : (String) -> Unit {
    /**
     * Ignores the path, so a String callback can be supplied harmlessly.
     */
    override fun invoke(path: String) {
        // 不执行任何操作。
    }
}
