/*
 * Keeps the app's lasting settings and the signed-in user's profile in two MMKV stores, and copies
 * that profile to and from AppEnv.userInfo. Both stores are opened once, when the object is first
 * used, and the saved network environment is applied to AppEnv.netEnv at the same time. Flags,
 * counts and times are read and written one key at a time. Drafts are saved as JSON strings
 * through Moshi, and a null removes the key. saveUserInfo and loadUserInfo move the same ten user
 * fields between AppEnv.userInfo and the default store.
 */
package com.elberio.core_data.setting

import android.util.Log
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.AppEnv
import com.elberio.utils.MoshiUtils
import com.elberio.utils.NetEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.UserInfo
import com.elberio.utils.env.resetUserInfo
import com.elberio.utils.log.EasyLog
import com.tencent.mmkv.MMKV
import java.io.File

object AtaSetting {
    /**
     * Opened with AppEnv.mmkvCryptKey. It holds every key in this object except the character IM
     * uids, and getDefaultMmkv hands it out to other code.
     */
    private val defaultMmkv: MMKV
    /**
     * A separate store rooted at a path under AppEnv.dirs.dataDir. Its keys are character ids
     * written as decimal strings, so cid 42 is stored under key "42".
     */
    private val characterMmkv: MMKV

    /**
     * Runs on the first access to AtaSetting, so AppEnv.context must already be set by then.
     * MMKV.initialize has to come before either store is opened.
     */
    init {
        MMKV.initialize(AppEnv.context)
        defaultMmkv = MMKV.defaultMMKV(1, AppEnv.mmkvCryptKey)
        val characterActivateFile = File(AppEnv.dirs.dataDir, "characterActivateSettingFile")
        characterMmkv = MMKV.mmkvWithID(
            "character_activate_setting",
            1, characterActivateFile.absolutePath
        )
        // The stored value is an ordinal into NetEnv.entries. When nothing is stored, the current
        // AppEnv.netEnv ordinal is used as the default, so the environment stays as it was. For
        // example, a stored 1 selects the second entry.
        AppEnv.netEnv = NetEnv.entries.toTypedArray()[defaultMmkv.decodeInt(
            "net_evn",
            AppEnv.netEnv.ordinal
        )]
        if (AppEnv.debug) {
            Log.i("config", "netEnv=${AppEnv.netEnv}")
        }
    }

    var isPrivacyAgreed: Boolean
        get() = defaultMmkv.decodeBool("privacy", false)
        set(value) {
            defaultMmkv.encode("privacy", value)
        }

    var isAutoTts: Boolean
        get() = defaultMmkv.decodeBool("autoTTS", false)
        set(value) {
            defaultMmkv.encode("autoTTS", value)
        }

    /** Whether the chat's suggested-reply hint has been shown once. */
    var suggestHintShown: Boolean
        get() = defaultMmkv.decodeBool("suggestHintShown", false)
        set(value) {
            defaultMmkv.encode("suggestHintShown", value)
        }

    /**
     * Unlike the other flags here, this one reads true until a value is stored.
     */
    var voiceInputEnabled: Boolean
        get() = defaultMmkv.decodeBool("voiceInputEnabled", true)
        set(value) {
            defaultMmkv.encode("voiceInputEnabled", value)
        }

    /**
     * Returns an empty string, not null, until a device id has been stored.
     */
    var deviceId: String
        get() {
            return defaultMmkv.decodeString("device_id") ?: ""
        }
        set(value) {
            defaultMmkv.encode("device_id", value)
        }

    fun setEnterToSendMsg(value: Boolean) {
        defaultMmkv.encode("enter2SendMsg", value)
    }

    fun isEnterToSendMsg(): Boolean {
        return defaultMmkv.decodeBool("enter2SendMsg", false)
    }

    fun setHasShownCharacterBalloon(showed: Boolean) {
        defaultMmkv.encode("hasShowCharacterBalloon", showed)
    }

    fun hasShownCharacterBalloon(): Boolean {
        return defaultMmkv.decodeBool("hasShowCharacterBalloon", false)
    }

    fun setHasShownSysNotifyPermissionDialog(hasShow: Boolean) {
        defaultMmkv.encode(
            "hasShowSystemNotifyPermissionDialog", hasShow
        )
    }

    fun hasShownSysNotifyPermissionDialog(): Boolean {
        return defaultMmkv.decodeBool(
            "hasShowSystemNotifyPermissionDialog", false
        )
    }

    fun setLastShowSysPushPermissionBannerTime(time: Long) {
        defaultMmkv.encode("LastShowSysPushPermissionBannerTime", time)
    }

    /**
     * Both time getters return 0 until a time has been saved.
     */
    fun getLastShowSysPushPermissionBannerTime(): Long {
        return defaultMmkv.decodeLong("LastShowSysPushPermissionBannerTime", 0L)
    }

    // 记录上次弹出系统通知权限弹窗的时间
    fun setLastShowSysPushPermissionDialogTime(time: Long) {
        defaultMmkv.encode("LastShowSysPushPermissionDialogTime", time)
    }

    fun getLastShowSysPushPermissionDialogTime(): Long {
        return defaultMmkv.decodeLong("LastShowSysPushPermissionDialogTime", 0L)
    }

    // 记录通过和角色聊天触发系统通知权限弹窗的次数
    fun setSysPushPermissionDialogCountWithCharacter(count: Int) {
        defaultMmkv.encode("SHOW_SYSPUSH_PERMISSION_DIALOG_COUNT_WITH_CHARACTER", count)
    }

    /**
     * The one-argument decodeInt gives 0 when no count has been saved, so a count starts from
     * zero.
     */
    fun getSysPushPermissionDialogCountWithCharacter(): Int {
        return defaultMmkv.decodeInt("SHOW_SYSPUSH_PERMISSION_DIALOG_COUNT_WITH_CHARACTER")
    }

    fun setHasShownPromptBalloon(showed: Boolean) {
        defaultMmkv.encode("hasShowPromptBalloon", showed)
    }

    fun hasShownPromptBalloon(): Boolean {
        return defaultMmkv.decodeBool("hasShowPromptBalloon", false)
    }

    /**
     * Stored in characterMmkv rather than the default store. getCharacterImUid reads the same key
     * back.
     */
    fun saveCharacterImUid(cid: Long, imUid: String?) {
        characterMmkv.encode("${cid}", imUid)
    }

    /**
     * Writes whatever resetUserInfo leaves in AppEnv.userInfo back to the store, so the saved
     * profile matches the one in memory.
     */
    fun syncUserInfo() {
        AppEnv.userInfo.resetUserInfo()
        saveUserInfo(AppEnv.userInfo)
    }

    /**
     * Only the stored ordinal changes here. AppEnv.netEnv is set from that ordinal in init, which
     * runs when this object is first used.
     */
    fun setNetEnv(env: NetEnv) {
        defaultMmkv.encode(
            "net_evn",
            env.ordinal
        )
        syncUserInfo()
    }

    fun getCharacterImUid(cid: Long): String? {
        return characterMmkv.decodeString("${cid}")
    }

    /**
     * Returns null both when no draft is stored and when the JSON fails to parse. A value that
     * fails to parse is left in the store.
     */
    fun getDraftCharacter(): CharacterUpdateReq? {
        val data = defaultMmkv.decodeString("draft_character")
        var ret: CharacterUpdateReq? = null
        if (data != null) {
            val adapter = MoshiUtils.moshi.adapter(
                CharacterUpdateReq::class.java
            )
            try {
                ret = adapter.fromJson(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ret
    }

    fun getDefaultMmkv(): MMKV {
        return defaultMmkv
    }

    /**
     * The two arguments are handled separately. A null for either one removes only its own key, so
     * the draft and its avatar can be cleared one at a time. getDraftCharacter and
     * getDraftCharacterAvatar read these keys back.
     */
    fun saveDraftCharacter(value: CharacterUpdateReq?, selectAvatar: GenImageItem?) {
        if (value == null) {
            defaultMmkv.remove("draft_character")
        } else {
            val adapter = MoshiUtils.moshi.adapter(CharacterUpdateReq::class.java)
            defaultMmkv.encode(
                "draft_character", adapter.toJson(value)
            )
        }

        if (selectAvatar == null) {
            defaultMmkv.remove("draft_character_avatar_")
        } else {
            val adapter = MoshiUtils.moshi.adapter(GenImageItem::class.java)
            defaultMmkv.encode(
                "draft_character_avatar_", adapter.toJson(selectAvatar)
            )
        }

    }

    /**
     * Same pattern as saveDraftCharacter, but the cid is appended to both keys. For example, cid 7
     * uses draft_dlc_7 and draft_dlc_avatar_7.
     */
    fun saveDlcDraft(cid: Long, dlc: DlcInfo?, selectAvatar: GenImageItem?) {
        EasyLog.log("saveDLCDraft cid=$cid, $dlc, $selectAvatar")
        // 保存dlc
        if (dlc == null) {
            defaultMmkv.remove("draft_dlc_$cid")
        } else {
            val adapter = MoshiUtils.moshi.adapter(DlcInfo::class.java)
            defaultMmkv.encode(
                "draft_dlc_$cid", adapter.toJson(dlc)
            )
        }

        if (selectAvatar == null) {
            defaultMmkv.remove("draft_dlc_avatar_${cid}")
        } else {
            val adapter = MoshiUtils.moshi.adapter(GenImageItem::class.java)
            defaultMmkv.encode(
                "draft_dlc_avatar_${cid}", adapter.toJson(selectAvatar)
            )
        }
    }

    /**
     * As with getDraftCharacter, a missing or unparsable value gives null.
     */
    fun getDraftCharacterAvatar(): GenImageItem? {
        val data = defaultMmkv.decodeString("draft_character_avatar_")
        var ret: GenImageItem? = null
        if (data != null) {
            val adapter = MoshiUtils.moshi.adapter(
                GenImageItem::class.java
            )
            try {
                ret = adapter.fromJson(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Reads the per-cid key written by saveDlcDraft. Returns null when the key is missing or its
     * JSON does not parse.
     */
    fun getDlcDraft(cid: Long): DlcInfo? {
        val data = defaultMmkv.decodeString("draft_dlc_$cid")
        var ret: DlcInfo? = null
        if (data != null) {
            val adapter = MoshiUtils.moshi.adapter(
                DlcInfo::class.java
            )
            try {
                ret = adapter.fromJson(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Reads the per-cid avatar key written by saveDlcDraft. Returns null when it is missing or its
     * JSON does not parse.
     */
    fun getDlcDraftAvatar(cid: Long): GenImageItem? {
        val data = defaultMmkv.decodeString("draft_dlc_avatar_$cid")
        var ret: GenImageItem? = null
        if (data != null) {
            EasyLog.log("getDlcDraftAvatar cid=$cid, $data")
            val adapter = MoshiUtils.moshi.adapter(
                GenImageItem::class.java
            )
            try {
                ret = adapter.fromJson(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Returns null until setChannel has stored a value.
     */
    fun getChannel(): String? {
        return defaultMmkv.decodeString("channel")
    }

    fun setChannel(channel: String) {
        defaultMmkv.encode("channel", channel)
    }

    /**
     * Sets nine fields on the shared AppEnv.userInfo, then persists the whole object. enablePush
     * is not set here, so its current in-memory value is what gets saved.
     */
    fun updateUserInfo(
        uid: Long,
        username: String,
        jwt: String,
        imUid: String,
        imToken: String,
        avatar: String,
        gender: Int,
        verPhone: Int,
        createTime: Long,
    ) {
        AppEnv.userInfo.uid = uid
        AppEnv.userInfo.username = username
        AppEnv.userInfo.jwt = jwt
        AppEnv.userInfo.imUid = imUid
        AppEnv.userInfo.imToken = imToken
        AppEnv.userInfo.avatar = avatar
        AppEnv.userInfo.gender = gender
        AppEnv.userInfo.verPhone = verPhone
        AppEnv.userInfo.createTime = createTime
        saveUserInfo(AppEnv.userInfo)
    }

    /**
     * These key names must match the ones in loadUserInfo. Several differ from the property names,
     * such as im_uid for imUid and verify_phone for verPhone.
     */
    fun saveUserInfo(userInfo: UserInfo) {
        EasyLog.log("saveUserInfo ${userInfo}")
        defaultMmkv.encode("uid", userInfo.uid)
        defaultMmkv.encode("username", userInfo.username)
        defaultMmkv.encode("jwt", userInfo.jwt)
        defaultMmkv.encode("im_uid", userInfo.imUid)
        defaultMmkv.encode("im_token", userInfo.imToken)
        defaultMmkv.encode("avatar", userInfo.avatar)
        defaultMmkv.encode("gender", userInfo.gender)
        defaultMmkv.encode("verify_phone", userInfo.verPhone)
        defaultMmkv.encode("createTime", userInfo.createTime)
        defaultMmkv.encode("enable_push", userInfo.enablePush)
    }

    /**
     * Overwrites AppEnv.userInfo from the store. Missing strings become empty, createTime becomes
     * 0 and enablePush becomes true. uid alone falls back to its current in-memory value, so a
     * missing uid key leaves it unchanged.
     */
    fun loadUserInfo() {
        AppEnv.userInfo.uid = defaultMmkv.decodeLong("uid", AppEnv.userInfo.uid)
        AppEnv.userInfo.username = defaultMmkv.decodeString("username") ?: ""
        AppEnv.userInfo.jwt = defaultMmkv.decodeString("jwt") ?: ""
        AppEnv.userInfo.imUid = defaultMmkv.decodeString("im_uid") ?: ""
        AppEnv.userInfo.imToken = defaultMmkv.decodeString("im_token") ?: ""
        AppEnv.userInfo.gender = defaultMmkv.decodeInt("gender", Gender.UNKNOWN.value)
        AppEnv.userInfo.verPhone = defaultMmkv.decodeInt("verify_phone", Gender.UNKNOWN.value)
        AppEnv.userInfo.avatar = defaultMmkv.decodeString("avatar") ?: ""
        AppEnv.userInfo.createTime = defaultMmkv.decodeLong("createTime", 0)
        AppEnv.userInfo.enablePush = defaultMmkv.decodeBool("enable_push", true)
    }
}
