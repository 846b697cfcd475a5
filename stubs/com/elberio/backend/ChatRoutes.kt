// Stand-in for the app's backend server: chat sessions (ChatApi), whose messages and the character's replies
// go out through ImHub, and memory balls (MemoryBallApi). See BackendStandIn.kt.
//
// IM ids: a user is "u<uid>"; a character "c<cid>", a DLC story "c<fid>+<cid>", a chat inside memory ball
// <id> "c<cid>+m<id>". A message's ImHub data is the ImMsgData JSON (content, ctime in ms, ctype, mid, mtype,
// sentter, sessionid, src, utype, duration).
package com.elberio.backend

import com.elberio.backend.BackendStandIn.api

/** The character's reply: a plain stand-in made from the user's text. */
private fun replyTo(c: Map<String, Any?>, text: String, prompt: String = "") =
    "${if (prompt.isBlank()) "" else "[$prompt] "}You said \u201c${text.trim()}\u201d. ${c["chname"]} wants to hear more."

private fun msgs(s: Map<String, Any?>) = s.list<Rec>("_msgs")

/** Seconds of the speech that /api/upload/tts makes of [text]: mp3's frames of 104 bytes hold 1152 samples at 44.1 kHz. */
private fun spokenSeconds(text: String) = (mp3(text).size / 104 * 1152L + 44_099) / 44_100

/** Adds a message to the session (a reply with the duration of its speech) and queues it for ImHub. */
private fun post(s: Rec, sentter: Int, text: String, ctype: Int = CTYPE_TEXT, src: String = "", duration: Long = 0, at: Int = -1): Rec {
    val m = rec(
        "content" to text, "ctime" to st.now(), "ctype" to ctype, "mid" to "m${st.next()}", "mtype" to MTYPE_NORMAL,
        "sentter" to sentter, "sessionid" to s["sessionid"], "src" to src, "utype" to 0,
        "duration" to if (sentter == SENT_AI) spokenSeconds(text) else duration,
    )
    s.list<Rec>("_all") += m
    return put(s, m, at)
}

/** Puts [m] in the session, at [at] in place of a message whose IM message then changes to [m], and queues it for ImHub. */
private fun put(s: Rec, m: Rec, at: Int = -1): Rec {
    val old = if (at < 0) null else msgs(s)[at]
    if (old == null) msgs(s) += m else msgs(s)[at] = m
    // IM message ids stay unique across restarts of the stand-in: the IM client keeps the ids it deleted.
    m["_tim"] = old?.get("_tim") ?: "tim-${java.util.UUID.randomUUID()}"
    val user = "u${s["uid"]}"
    val char = s["imCid"] as String
    val mine = m.i("sentter") == SENT_USER
    st.outbox += ImHub.Message(m["_tim"] as String, if (mine) user else char, if (mine) char else user, BackendStandIn.toJson(m), m.l("ctime")!!, old != null)
    return m
}

/** The user's session with a character or story, in the memory ball the user entered if any. */
private fun Call.session(c: Rec): Rec {
    val cid = c.l("cid")!!
    val memId = if (isDlc(c)) null else st.memMode[uid to cid]
    val imCid = imCidOf(c) + (memId?.let { "+m$it" } ?: "")
    st.sessions.values.find { it.l("uid") == uid && it["imCid"] == imCid }?.let { return it }
    val s = rec("sessionid" to "s${st.next()}", "uid" to uid, "cid" to cid, "imCid" to imCid, "memId" to memId, "_msgs" to mutableListOf<Rec>(), "_all" to mutableListOf<Rec>())
    st.sessions[s["sessionid"] as String] = s
    greet(s, c)
    return s
}

private fun greet(s: Rec, c: Rec) {
    val mem = s.l("memId")?.let { st.memories[it] }
    if (mem != null) mem.list<Rec>("content").forEach { post(s, it.i("sentter") ?: SENT_AI, it.s("content").orEmpty()) }
    else c.s("greating")?.takeIf { it.isNotBlank() }?.let { post(s, SENT_AI, it) }
}

private fun Call.mySession(id: String?): Rec = st.sessions[id]?.takeIf { it.l("uid") == uid } ?: fail(404, "session not found")

private fun Call.sessionOf(mid: String): Rec = st.sessions.values.find { it.l("uid") == uid && msgs(it).any { m -> m["mid"] == mid } } ?: fail(404, "message not found")

private fun lastSaid(s: Rec, sentter: Int) = msgs(s).lastOrNull { it.i("sentter") == sentter }?.s("content").orEmpty().take(20)

private fun Call.memory(id: Long): Rec =
    st.memories[id]?.takeIf { it.i("scope") != SCOPE_PRIVATE || it.l("creatorId") == uid } ?: fail(404, "memory ball not found")

private fun Call.memoryView(m: Rec): Rec = (m + mapOf(
    "haveLiked" to (uid in m.ids("_likers")), "likes" to m.ids("_likers").size,
    "isEnter" to (st.memMode[uid to m.l("cid")!!] == m.l("id")),
    "commentCount" to st.comments.values.count { it.l("mid") == m.l("id") },
)).toMutableMap()

private fun created(m: Rec) = mapOf("avatar" to m["avatar"], "id" to m["id"], "prompt" to m["_prompt"], "ctime" to m["ctime"], "utime" to m["utime"])

private fun Call.myMemory(id: Long) = memory(id).takeIf { it.l("creatorId") == uid } ?: fail(403, "not your memory ball")

internal fun chatRoutes() {
    api("/api/chat/get") {
        val c = char(long("cid"))
        val s = session(c)
        mapOf(
            "chname" to c["chname"], "cid" to c["cid"], "sessionid" to s["sessionid"], "uid" to uid, "voice" to c["voice"],
            "oneInfo" to c["oneInfo"], "avatar" to c["avatar"], "imCid" to s["imCid"], "chtype" to c["chtype"], "fid" to c["fid"],
            "memId" to s["memId"], "charSetStatus" to c["charSetStatus"],
        )
    }
    api("/api/chat/sent") {
        val s = mySession(str("sessionid"))
        val text = str("post")
        checkText(text)
        val c = st.chars[s.l("cid")] ?: fail(404, "character not found")
        val ctype = body.i("ctype") ?: CTYPE_TEXT
        val m = post(s, SENT_USER, text, ctype, url(body.s("src")).orEmpty(), body.l("duration") ?: 0)
        post(s, SENT_AI, replyTo(c, text))
        c["msgTotal"] = (c.i("msgTotal") ?: 0) + 1
        mapOf("content" to text, "ctype" to ctype, "duration" to m["duration"], "mid" to m["mid"], "post" to text,
            "sessionid" to s["sessionid"], "src" to m["src"], "uid" to uid)
    }
    api("/api/chat/reset") {
        val s = mySession(str("sessionid"))
        msgs(s).clear()
        ImHub.clear("u$uid", s["imCid"] as String)
        greet(s, st.chars[s.l("cid")] ?: fail(404, "character not found"))
        null
    }
    api("/api/chat/goback") {
        val s = sessionOf(str("mid"))
        val list = msgs(s)
        val keep = list.indexOfFirst { it["mid"] == body["mid"] } + 1
        list.subList(keep, list.size).clear()
        null
    }
    api("/api/chat/reamsg") {
        val s = mySession(str("sessionid"))
        val list = msgs(s)
        val at = list.indexOfFirst { it["mid"] == body["mid"] }
        if (at < 0 || list[at].i("sentter") != SENT_AI) fail(400, "only the character's message can be said again")
        val asked = list.subList(0, at).lastOrNull { it.i("sentter") == SENT_USER }?.s("content") ?: list[at].s("content").orEmpty()
        post(s, SENT_AI, replyTo(st.chars[s.l("cid")]!!, asked, str("post")), at = at)
        null
    }
    api("/api/chat/msgswipe") {
        val s = mySession(str("sessionid"))
        val list = msgs(s)
        val at = list.indexOfFirst { it["mid"] == body["mid"] }
        val target = s.list<Rec>("_all").find { it["mid"] == body["targetMid"] }
        if (at < 0 || target == null) fail(404, "message not found")
        put(s, target, at)
        null
    }
    api("/api/chat/getSrcUrl") {
        val mid = str("mid")
        val m = st.sessions.values.filter { it.l("uid") == uid }.flatMap { it.list<Rec>("_all") }.find { it["mid"] == mid } ?: fail(404, "message not found")
        val src = m.s("src").orEmpty().ifEmpty {
            val name = "tts/$mid.mp3"
            st.files[name] = Raw("audio/mpeg", mp3(m.s("content").orEmpty()))
            url(name)!!
        }
        mapOf("url" to src)
    }
    api("/api/chat/suggest") {
        val s = mySession(str("sessionid"))
        val c = st.chars[s.l("cid")]
        val last = lastSaid(s, SENT_USER)
        listOf("Tell me more about \u201c$last\u201d", "Why do you say that, ${c?.get("chname")}?", "Let's talk about something else.")
    }
    api("/api/chat/sayMore") {
        val s = mySession(str("sessionid"))
        val last = lastSaid(s, SENT_AI)
        listOf("Go on with \u201c$last\u201d", "Say it in more detail", "Say it more briefly")
    }

    api("/api/memory/count") {
        val cid = long("cid")
        mapOf("count" to st.memories.values.count { it.l("cid") == cid && it.l("creatorId") == uid }, "total" to MEMORY_LIMIT)
    }
    api("/api/memory/create") {
        val s = mySession(body.s("sessionid"))
        val list = msgs(s)
        val a = list.indexOfFirst { it["mid"] == body["startMid"] }
        val b = list.indexOfFirst { it["mid"] == body["endMid"] }
        if (a < 0 || b < 0) fail(400, "choose messages of this chat")
        val cid = s.l("cid")!!
        if (st.memories.values.count { it.l("cid") == cid && it.l("creatorId") == uid } >= MEMORY_LIMIT) fail(400, "no memory balls left for this character")
        val title = body.s("title").orEmpty().take(30)
        checkText(title)
        val id = st.next()
        val now = st.now() / 1000
        val content = list.subList(minOf(a, b), maxOf(a, b) + 1).map {
            mapOf("cid" to cid, "content" to it["content"], "ctime" to (it.l("ctime")!! / 1000).toString(), "ctype" to it["ctype"],
                "id" to st.next(), "mid" to it["mid"], "mtype" to it["mtype"], "sentter" to it["sentter"], "sessionId" to s["sessionid"],
                "src" to it["src"], "uid" to uid, "duration" to it["duration"])
        }
        val m = rec(
            "id" to id, "cid" to cid, "avatar" to url("gen/memory-$id-${title.hashCode()}.png"), "content" to content, "title" to title,
            "creatorId" to uid, "creatorName" to me["username"], "creatorAvatar" to me["avatar"], "imCid" to "c$cid+m$id",
            "sessionid" to s["sessionid"], "ctime" to now, "utime" to now, "isTop" to false, "scope" to SCOPE_PRIVATE,
            "_prompt" to "${st.chars[cid]?.get("chname")}: $title", "_likers" to mutableSetOf<Long>(), "_enters" to 0, "_hidden" to mutableSetOf<Long>(),
        )
        st.memories[id] = m
        created(m)
    }
    api("/api/memory/update") {
        val m = myMemory(long("id"))
        body.s("title")?.let { checkText(it); m["title"] = it }
        body.i("scope")?.let { m["scope"] = it }
        body.s("avatar")?.let { m["avatar"] = url(it) }
        m["utime"] = st.now() / 1000
        created(m)
    }
    api("/api/memory/info", open = true) { mapOf("item" to memoryView(memory(long("id")))) }
    api("/api/memory/chars", open = true) {
        val cid = long("cid")
        var all = st.memories.values.filter { it.l("cid") == cid && uid !in it.ids("_hidden") && (it.i("scope") != SCOPE_PRIVATE || it.l("creatorId") == uid) }
        all = when (body.i("orderBy")) {
            MB_NEWEST -> all.sortedByDescending { it.l("ctime") }
            MB_OWNED -> all.filter { it.l("creatorId") == uid }
            else -> all.sortedWith(compareByDescending<Rec> { it["isTop"] == true }.thenByDescending { it.ids("_likers").size })
        }
        mapOf("items" to all.map { memoryView(it) })
    }
    api("/api/memory/fetch", open = true) {
        val all = st.memories.values.filter { it.i("scope") != SCOPE_PRIVATE && uid !in it.ids("_hidden") }.mapNotNull { m ->
            val c = st.chars[m.l("cid")]?.takeIf { c -> body.i("gender").let { g -> (g != GENDER_MAN && g != GENDER_WOMAN) || c.i("gender") == g } }
            c?.let { it + mapOf("objectType" to FEED_MEMORY, "memoryId" to m["id"], "memoryTitle" to m["title"], "memoryEnters" to m["_enters"],
                "memoryAvatar" to m["avatar"], "memoryCreatorName" to m["creatorName"], "memoryCreatorId" to m["creatorId"], "ctime" to m["ctime"], "utime" to m["utime"]) }
        }.sortedByDescending { it.l("ctime") }
        val offset = body.l("offset") ?: 0
        val items = all.drop(offset.toInt()).take((body.l("size") ?: 10).toInt())
        mapOf("items" to items, "more" to (offset + items.size < all.size), "offset" to offset + items.size)
    }
    api("/api/memory/suggestTags") { suggestTagsFor(char(long("cid"))) }
    api("/api/memory/report") { memory(long("id")); st.reports += body + ("by" to uid); null }
    api("/api/memory/hideOne") { memory(long("id")).ids("_hidden").add(uid); null }
    api("/api/memory/leave") { st.memMode.remove(uid to memory(long("id")).l("cid")!!); null }
    api("/api/memory/delone") {
        val m = myMemory(long("id"))
        st.memories.remove(m.l("id"))
        st.memMode.values.removeAll { it == m.l("id") }
        null
    }
    api("/api/memory/enter") {
        val m = memory(long("id"))
        val entered = st.memMode[uid to m.l("cid")!!] == m.l("id")
        st.memMode[uid to m.l("cid")!!] = m.l("id")!!
        m["_enters"] = (m.i("_enters") ?: 0) + 1
        // isEnter tells whether the user was in this ball already (the app then skips its opener).
        memoryView(m).apply { this["isEnter"] = entered }
    }
    api("/api/memory/top") {
        val m = memory(long("id"))
        if (st.chars[m.l("cid")]?.l("creatorId") != uid && m.l("creatorId") != uid) fail(403, "only the creator may pin")
        m["isTop"] = body.i("type") == OPEN
        null
    }
    api("/api/memory/like") {
        memory(long("id")).ids("_likers").apply { if (body.i("type") == OPEN) add(uid) else remove(uid) }
        null
    }
    api("/api/memory/regenAvatar") {
        val m = myMemory(long("id"))
        genImage("memory-${m["id"]}-${m["title"]}").also { m["avatar"] = it["fileurl"] }
    }
}
