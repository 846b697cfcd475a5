package com.elberio.ata_android.push

/**
 * Push platforms; [type] is sent as AtaPushReq.platform.
 */
enum class PushTargetEnum(val type: String) {
    Unknown("unknown"),
    XIAOMI("xiaomi")
}
