package com.elberio.ata_android.push

/**
 * 推送注册成功：the platform's registration id, which BasePush sends to the server.
 */
data class PushRegSuccess(val regId: String)
