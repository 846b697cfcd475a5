// Stand-in for the app's backend server: accounts (UserApi, AtaPushApi), app-wide calls (CommonApi),
// uploads, served files and speech (TTSApi). WeChat's, QQ's and the carriers' servers can't be had either: a
// login with a third-party channel takes the user kept for its code or token. See BackendStandIn.kt.
package com.elberio.backend

import com.elberio.backend.BackendStandIn.api
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import okio.Buffer
import okhttp3.MultipartReader

private fun dateText(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))

private fun token(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "")

private fun newUser(phone: String?, name: String): Rec {
    val uid = st.next()
    val now = st.now()
    return rec(
        "uid" to uid, "username" to name, "avatar" to "", "gender" to 0, "phone" to phone, "platform" to "android",
        "ctime" to dateText(now), "utime" to dateText(now), "status" to 1, "level" to 1, "isNew" to 1,
        "srcChannel" to 0, "pushStatus" to 1, "_ctime" to now, "_imUid" to "u$uid", "_imToken" to token("sig-"),
    ).also { st.users[uid] = it }
}

internal fun seed(s: State) {
    BackendStandIn.state = s
    val ata = newUser(null, "Ata")
    val seeds = listOf(
        listOf("Luna", GENDER_WOMAN, "category_fiction", "A moon-watching poet who answers in verse.", "feature"),
        listOf("Professor Li", GENDER_MAN, "category_history", "A historian who tells stories of old dynasties.", "feature youth"),
        listOf("Helper", 0, "category_helpers", "A patient assistant for everyday questions.", "youth"),
        listOf("Sir Arthur", GENDER_MAN, "category_text_games", "A knight who leads you through quests.", ""),
        listOf("Sakura", GENDER_WOMAN, "category_acg", "A cheerful girl from a school club.", "feature"),
    )
    for ((name, gender, classify, info, flags) in seeds) {
        val c = newChar(ata, rec(
            "chname" to name, "gender" to gender, "classify" to classify, "shortInfo" to info, "oneInfo" to info,
            "greating" to "Hello, I am $name.", "scope" to SCOPE_PUBLIC, "pubStat" to PUB_PUBED,
            "tagNameArr" to mutableListOf(classify.toString().removePrefix("category_")),
        ))
        c["_feature"] = "feature" in flags.toString()
        c["_youth"] = "youth" in flags.toString()
    }
}

private fun loginResult(u: Rec, isNew: Boolean): Map<String, Any?> {
    val jwt = token("jwt-")
    st.jwts[jwt] = u.l("uid")!!
    return mapOf(
        "imToken" to u["_imToken"], "imUid" to u["_imUid"], "isNew" to if (isNew) 1 else 0, "jwt" to jwt,
        "uid" to u["uid"], "username" to u["username"], "gender" to u["gender"], "avatar" to u["avatar"],
        "verPhone" to if (u["phone"] != null) 1 else 0, "ctime" to u.l("_ctime")!! / 1000,
    )
}

private fun Call.checkSms(phone: String) {
    if (body.s("smsCode").isNullOrEmpty() || st.sms[phone] != body.s("smsCode")) fail(400, "wrong sms code")
    st.sms.remove(phone)
}

private val voices = listOf(
    mapOf("id" to 105, "platform" to "minimax", "showName" to "Sweet girl", "vocieName" to "female-shaonv"),
    mapOf("id" to 107, "platform" to "minimax", "showName" to "Elder sister", "vocieName" to "female-yujie"),
    mapOf("id" to 108, "platform" to "minimax", "showName" to "Senior student", "vocieName" to "male-qn-daxuesheng"),
    mapOf("id" to 103, "platform" to "minimax", "showName" to "Storyteller", "vocieName" to "audiobook_male_2"),
)

private val categories = listOf("category_fiction" to "Role play", "category_text_games" to "Text adventure",
    "category_acg" to "Anime & games", "category_helpers" to "Helpers", "category_history" to "History")

internal fun userRoutes() {
    api("/api/sms/regsend", open = true) {
        val phone = str("phone")
        if (phone.isBlank()) fail(400, "phone is required")
        // No SMS is sent in this stub: the code only goes to standard output and to st.sms, where
        // checkSms compares it and then drops it, so each code passes once.
        val code = (100000..999999).random().toString()
        st.sms[phone] = code
        println("[BackendStandIn] SMS code for $phone (${body.s("tag")}): $code")
        null
    }
    api("/api/sms/vcha", open = true) {
        // The captcha ticket is only checked to be Base64 that decodes to non-blank text; this
        // stub checks it with no captcha service.
        val ticket = runCatching { String(Base64.getDecoder().decode(str("param"))) }.getOrNull()
        if (ticket.isNullOrBlank()) fail(400, "captcha ticket invalid")
        null
    }
    api("/api/login", open = true) {
        val phone = body.s("phone")
        if (phone.isNullOrEmpty()) {
            // WeChat, QQ and one-tap logins: the user kept for the channel and its code or token; a new one has no phone yet.
            val channel = body.i("srcChannel") ?: 0
            val token = (body.s("srcCode") ?: body.s("srcToken"))?.takeIf { channel != 0 } ?: fail(400, "this login channel is not available")
            val old = st.users.values.find { it["_src"] == "$channel:$token" }
            return@api loginResult(old ?: newUser(null, "").apply { this["username"] = "user${this["uid"]}"; this["srcChannel"] = channel; this["_src"] = "$channel:$token" }, old == null)
        }
        checkSms(phone)
        val old = st.users.values.find { it["phone"] == phone }
        loginResult(old ?: newUser(phone, "user" + phone.takeLast(4)), old == null)
    }
    api("/api/user/bindPhone") {
        val phone = str("phone")
        checkSms(phone)
        if (st.users.values.any { it["phone"] == phone && it !== me }) fail(400, "phone already bound")
        me["phone"] = phone
        null
    }
    api("/api/user/cancel") {
        st.users.remove(uid)
        st.jwts.values.removeAll { it == uid }
        null
    }
    api("/api/getone") { st.users[long("uid")] ?: fail(404, "no such user") }
    api("/api/user/update") {
        body.s("username")?.let { checkText(it); if (it.isBlank()) fail(400, "username is empty"); me["username"] = it }
        body.s("avatar")?.let { me["avatar"] = url(it) }
        body.i("gender")?.let { me["gender"] = it }
        me["utime"] = dateText(st.now())
        null
    }
    api("/api/user/report") { st.reports += body + ("by" to uid); null }
    api("/api/user/pushStatus") { me["pushStatus"] = body.i("type"); null }
    api("/api/user/addPushToken") { me["_push"] = body; null }
    api("/api/youth/set") {
        val now = dateText(st.now())
        me["youth"] = rec("youthMode" to body.i("youthMode"), "youthSecret" to body.s("youthSecret"), "youthSet" to 1, "youthStart" to now, "youthEnd" to null)
        null
    }

    api("/api/app/configs", open = true) {
        val tags = categories.map { mapOf("key" to it.first, "name" to it.second) }
        mapOf(
            "charTags" to listOf(mapOf("key" to "feature", "name" to "Featured"), mapOf("key" to "new", "name" to "New")) + tags,
            "charTagsDef" to tags, "voices" to voices, "img2img" to 1, "avatarHeight" to 1024, "avatarWidth" to 768,
            "imgStyle" to listOf("anime", "realistic", "watercolor").map { mapOf("icon" to url("gen/style-$it.png"), "style" to it, "name" to it) },
        )
    }
    api("/api/app/onStart", open = true) {
        if (jwt.isNotEmpty() && user == null) fail(403, "login expired")
        null
    }
    api("/api/app/update", open = true) {
        val asked = body.s("versioncode")?.toIntOrNull()
        st.release?.takeIf { it.i("versioncode")!! > (asked ?: 0) } ?: mapOf("addtime" to st.now() / 1000, "forced" to "0", "md5" to "",
            "message" to "", "popup" to "0", "url" to "", "versioncode" to asked, "versionname" to body.s("versionname"))
    }
    api("/api/app/applogToken") {
        val now = st.now() / 1000
        mapOf("tmpId" to token("id-"), "tmpKey" to token("key-"), "token" to token("tk-"), "startTime" to now, "expireTime" to now + 3600)
    }
    api("/api/upload/file") {
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) fail(400, "multipart body expected")
        var kind = ""
        var file: Raw? = null
        var fileName = "file"
        MultipartReader(Buffer().write(raw), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val bytes = part.body.readByteArray()
                if ("name=\"file\"" in disposition) {
                    fileName = disposition.substringAfter("filename=\"", "file").substringBefore('"')
                    file = Raw(part.headers["Content-Type"] ?: "application/octet-stream", bytes)
                } else if ("name=\"type\"" in disposition) kind = String(bytes)
            }
        }
        val name = "upload/$uid-${st.next()}-t$kind-$fileName"
        st.files[name] = file ?: fail(400, "file part is missing")
        mapOf("filename" to name, "fileurl" to url(name))
    }
    // This stub does no speech synthesis: the audio body is whatever mp3 builds from the text,
    // whatever voice is asked for.
    api("/api/upload/tts", open = true) { Raw("audio/mpeg", mp3(str("text"))) }
    api("/api/upload/tryVoiceMix", open = true) { Raw("audio/mpeg", mp3(str("text") + str("setting"))) }
}
