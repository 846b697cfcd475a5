// Stand-in for the app's backend server (the HTTP API behind core_data's Retrofit interfaces), which can't be
// had: a loopback server that keeps its state in memory and answers from it under the {code,msg,data}
// envelope (code 200 = success). What only the real service could make (a character's reply, an image,
// speech) is a plain stand-in made from the request.
//
// Paths chosen for CommonApi (no interface in the first commit), all POST:
//   uploadFile (multipart parts "type", "file") /api/upload/file     -> UploadFileResponse
//   genImg(GenImgReq)                            /api/upload/genImg       -> List<GenImageItem>
//   randomImg(RandomImgReq)                      /api/upload/randomImg    -> List<GenImageItem>
//   update(UpdateReq)                            /api/app/update          -> UpdateResponse
//   getApplogToken()                             /api/app/applogToken     -> ApplogToken
//   getServerConfigs()                           /api/app/configs         -> ServerConfigs
//   onStart(OnStartReq)                          /api/app/onStart         -> {} (403 for an unknown jwt)
// Files (uploads, generated images, speech) are served back by GET <base>files/<filename>.
// Every /api call must carry AuthInterceptor's headers: ata-sign = md5(android_<ata-ver>_<ata-key>_<ata-ts>_YOUR_API_SECRET)
// (else code 401); the `jwt` header names the user (from /api/login); calls that need a user answer 403 without one.
package com.elberio.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.abs

// Enum values the server reads or writes; they follow the app's enums named beside them.
internal const val SCOPE_PUBLIC = 1          // CharacterScope.PUBLICK
internal const val SCOPE_PRIVATE = 0         // CharacterScope.PRIVATE
internal const val PUB_PUBED = 1             // PubStat.Pubed (UnPubed = 0)
internal const val CHTYPE_DLC = 2            // ChType.DLC (Character = 1)
internal const val FEED_CHARACTER = 1        // FeedType.Character
internal const val FEED_DLC = 2              // FeedType.DLC
internal const val FEED_MEMORY = 3           // FeedType.MemoryBall
internal const val OPEN = 1                  // CharSetStatusValue.Open (Close = 0)
internal const val SENT_USER = 1             // ImMsgSentter.User
internal const val SENT_AI = 2               // ImMsgSentter.AI
internal const val MTYPE_NORMAL = 1          // ImMsgMtype.Normal
internal const val CTYPE_TEXT = 1            // ChatType.Text (Audio = 2)
internal const val GENDER_MAN = 1            // Gender.MAN
internal const val GENDER_WOMAN = 2          // Gender.WOMAN
internal const val ORDER_TIME = 2L           // CommmentsOrder.Time (Hot = 1)
internal const val MB_NEWEST = 1             // MemoryBallFeedOrder.Newest (Default = 0)
internal const val MB_OWNED = 2              // MemoryBallFeedOrder.Owned
internal const val MEMORY_LIMIT = 5          // memory balls a user may make per character

internal typealias Rec = MutableMap<String, Any?>

internal class ApiError(val code: Int, msg: String) : Exception(msg)

internal fun fail(code: Int, msg: String): Nothing = throw ApiError(code, msg)

internal fun rec(vararg pairs: Pair<String, Any?>): Rec = linkedMapOf(*pairs)

internal fun Map<String, Any?>.l(k: String): Long? = (this[k] as? Number)?.toLong()
internal fun Map<String, Any?>.i(k: String): Int? = (this[k] as? Number)?.toInt()
internal fun Map<String, Any?>.s(k: String): String? = this[k] as? String

@Suppress("UNCHECKED_CAST")
internal fun <T> Map<String, Any?>.list(k: String): MutableList<T> = (this[k] as? MutableList<T>) ?: mutableListOf()

@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.ids(k: String): MutableSet<Long> = this[k] as MutableSet<Long>

/** A reply that is not an envelope, e.g. audio bytes. */
internal class Raw(val type: String, val bytes: ByteArray)

/** One request: its JSON body (or raw bytes) and the user its jwt names. */
internal class Call(val body: Map<String, Any?>, val user: Rec?, val jwt: String, val raw: ByteArray, val type: String) {
    val me: Rec get() = user ?: fail(403, "please log in")
    val uid: Long get() = user?.l("uid") ?: 0L
    fun long(k: String): Long = body.l(k) ?: fail(400, "$k is required")
    fun str(k: String): String = body.s(k) ?: fail(400, "$k is required")
}

internal class State(val base: String) {
    private var seq = 1000L
    private var clock = 0L
    fun next() = ++seq
    /** Milliseconds, strictly increasing so that messages keep their order. */
    fun now(): Long = maxOf(System.currentTimeMillis(), clock + 1).also { clock = it }
    val users = LinkedHashMap<Long, Rec>()
    val jwts = HashMap<String, Long>()
    val sms = HashMap<String, String>()
    val chars = LinkedHashMap<Long, Rec>()
    val comments = LinkedHashMap<Long, Rec>()
    val memories = LinkedHashMap<Long, Rec>()
    val sessions = LinkedHashMap<String, Rec>()
    val roles = HashMap<Pair<Long, Long>, Rec>()
    val memMode = HashMap<Pair<Long, Long>, Long>()
    val mixes = HashMap<Long, String>()
    val files = HashMap<String, Raw>()
    val reports = mutableListOf<Map<String, Any?>>()
    val outbox = mutableListOf<ImHub.Message>()
    var release: Rec? = null
}

internal val st: State get() = BackendStandIn.state

/** The address of a stored file; values that are already addresses stay as they are. */
internal fun url(key: String?): String? =
    if (key.isNullOrBlank() || key.startsWith("http")) key else st.base + "files/" + key

internal val FORBIDDEN = listOf("forbidden", "违禁")

internal fun forbiddenIn(vararg texts: String?): String? = FORBIDDEN.firstOrNull { w -> texts.any { it?.contains(w, true) == true } }

internal fun checkText(vararg texts: String?) {
    forbiddenIn(*texts)?.let { fail(400, "text contains a forbidden word: $it") }
}

object BackendStandIn {
    internal val moshi: Moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)
    private val routes = HashMap<String, Pair<Boolean, Call.() -> Any?>>()
    private val lock = Any()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    internal lateinit var state: State

    internal fun api(path: String, open: Boolean = false, handler: Call.() -> Any?) {
        routes[path] = open to handler
    }

    init {
        userRoutes()
        characterRoutes()
        chatRoutes()
    }

    /** Starts on 127.0.0.1 with fresh state; returns the base URL (with trailing slash). */
    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val base = "http://127.0.0.1:${s.address.port}/"
        synchronized(lock) { state = State(base).also(::seed) }
        ImHub.reset()
        pool = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { e.printStackTrace() } finally { ex.close() }
        }
        s.start()
        server = s
        println("[BackendStandIn] listening on $base")
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    /** The last SMS code sent to [phone] and not yet used. */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { state.sms[phone] }

    /** Publishes a newer release: an update check from an older version is offered it, its APK served from files/. */
    fun publishRelease(versionCode: Int, apk: ByteArray, message: String) = synchronized(lock) {
        state.files["ata-$versionCode.apk"] = Raw("application/vnd.android.package-archive", apk)
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        state.release = rec("addtime" to state.now() / 1000, "forced" to "0", "md5" to md5, "message" to message, "popup" to "1",
            "url" to url("ata-$versionCode.apk"), "versioncode" to versionCode, "versionname" to "$versionCode")
    }

    internal fun toJson(v: Any?): String = json.toJson(wire(v))

    /** Whole numbers read from JSON (doubles) become Longs. */
    private fun norm(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0 && abs(v) < 1e15) v.toLong() else v
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap()) { it.key to norm(it.value) }
        is List<*> -> v.mapTo(ArrayList(), ::norm)
        else -> v
    }

    /** Drops the server's own keys (those starting with '_') from what goes out. */
    private fun wire(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.entries.filter { !(it.key as String).startsWith("_") }.associate { it.key to wire(it.value) }
        is Collection<*> -> v.map(::wire)
        else -> v
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (ex.requestMethod == "GET" && path.startsWith("/files/")) {
            val name = path.removePrefix("/files/")
            val file = synchronized(lock) { state.files[name] }
                ?: if (name.startsWith("gen/")) Raw("image/png", png(name)) else null
            if (file == null) reply(ex, 404, Raw("text/plain", "no such file".toByteArray())) else reply(ex, 200, file)
            return
        }
        val route = routes[path] ?: return reply(ex, 404, envelope(404, "no such endpoint: $path", null))
        val raw = ex.requestBody.readBytes()
        val h = ex.requestHeaders
        val out = try {
            val sign = md5("android_${h.getFirst("ata-ver")}_${h.getFirst("ata-key")}_${h.getFirst("ata-ts")}_YOUR_API_SECRET")
            if (!sign.equals(h.getFirst("ata-sign"), true)) fail(401, "bad signature")
            val jwt = h.getFirst("jwt").orEmpty()
            val type = h.getFirst("Content-Type").orEmpty()
            val data = synchronized(lock) {
                val user = state.jwts[jwt]?.let { state.users[it] }
                if (!route.first && user == null) fail(403, if (jwt.isEmpty()) "please log in" else "login expired")
                @Suppress("UNCHECKED_CAST")
                val body = if (type.startsWith("application/json") && raw.isNotEmpty()) norm(json.fromJson(String(raw))) as Map<String, Any?> else emptyMap()
                route.second(Call(body, user, jwt, raw, type))
            }
            data as? Raw ?: envelope(200, "ok", data ?: emptyMap<String, Any>())
        } catch (e: ApiError) {
            envelope(e.code, e.message ?: "", null)
        } catch (e: Exception) {
            envelope(400, "bad request: $e", null)
        } finally {
            val msgs = synchronized(lock) { state.outbox.toList().also { state.outbox.clear() } }
            msgs.forEach(ImHub::send)
        }
        reply(ex, 200, out)
    }

    private fun envelope(code: Int, msg: String, data: Any?) =
        Raw("application/json; charset=utf-8", toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray())

    private fun reply(ex: HttpExchange, status: Int, r: Raw) {
        ex.responseHeaders.add("Content-Type", r.type)
        ex.sendResponseHeaders(status, if (r.bytes.isEmpty()) -1 else r.bytes.size.toLong())
        ex.responseBody.write(r.bytes)
    }
}

internal fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/** A small solid PNG whose colour comes from [seed]. */
internal fun png(seed: String, size: Int = 64): ByteArray {
    val rgb = seed.hashCode()
    val pixels = ByteArrayOutputStream()
    DeflaterOutputStream(pixels).use { z ->
        repeat(size) { z.write(0); repeat(size) { z.write(rgb shr 16); z.write(rgb shr 8); z.write(rgb) } }
    }
    val out = ByteArrayOutputStream()
    val d = DataOutputStream(out)
    d.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val td = type.toByteArray() + data
        d.writeInt(data.size)
        d.write(td)
        d.writeInt(CRC32().apply { update(td) }.value.toInt())
    }
    val header = ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) } }
    chunk("IHDR", header.toByteArray())
    chunk("IDAT", pixels.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

/** A valid MP3 (silent MPEG-1 Layer III frames, 32 kbit/s mono) about 78 ms long per character of [text]. */
internal fun mp3(text: String): ByteArray {
    val frame = ByteArray(104).also { it[0] = -1; it[1] = -5; it[2] = 0x10; it[3] = -64 }
    val frames = (text.length * 3).coerceIn(2, 600)
    return ByteArray(frames * frame.size).also { out -> repeat(frames) { frame.copyInto(out, it * frame.size) } }
}

/** An address of a generated image made from [seed]. */
internal fun genImage(seed: String): Map<String, Any?> {
    val name = "gen/${Integer.toHexString(seed.hashCode())}-${st.next()}.png"
    return mapOf("filename" to name, "fileurl" to url(name))
}
