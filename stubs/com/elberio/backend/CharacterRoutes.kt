// Stand-in for the app's backend server: characters and their DLC stories (CharacterApi, DlcApi) and
// comments. Comment, like and new-story notices go to their owner through ImHub from the IM system accounts
// svr_3002, svr_3001 and svr_3003 (the ImSysMsg JSON). See BackendStandIn.kt.
package com.elberio.backend

import com.elberio.backend.BackendStandIn.api

/** Keys a creator may set on a character or DLC. */
private val editable = listOf(
    "chname", "chTitle", "greating", "shortInfo", "oneInfo", "classify", "gender", "scope", "voice", "pubStat",
    "avatarType", "createType", "tagNameArr", "suggestReply", "guide",
)

private fun Rec.edit(src: Map<String, Any?>) {
    checkText(src.s("chname"), src.s("chTitle"), src.s("greating"), src.s("shortInfo"), src.s("oneInfo"))
    for (k in editable) if (src[k] != null) this[k] = src[k]
    src.s("avatar")?.let { this["avatar"] = url(it) }
    this["utime"] = st.now()
}

internal fun newChar(creator: Rec, fields: Map<String, Any?>): Rec {
    val cid = st.next()
    val now = st.now()
    val c = rec(
        "cid" to cid, "chname" to "", "avatar" to url("gen/char-$cid.png"), "creatorId" to creator["uid"],
        "creatorName" to creator["username"], "ctime" to now, "utime" to now, "msgTotal" to 0, "userTotal" to 0,
        "modelName" to "stand-in", "scope" to SCOPE_PRIVATE, "pubStat" to 0, "voice" to 105, "charSetStatus" to mutableListOf<Rec>(),
    )
    c.edit(fields)
    st.chars[cid] = c
    return c
}

internal fun isDlc(c: Map<String, Any?>) = c.i("chtype") == CHTYPE_DLC

internal fun imCidOf(c: Map<String, Any?>) = if (isDlc(c)) "c${c.l("fid")}+${c.l("cid")}" else "c${c.l("cid")}"

/** A character the user may open: any not private, and their own. */
internal fun Call.char(cid: Long): Rec =
    st.chars[cid]?.takeIf { it.i("scope") != SCOPE_PRIVATE || it.l("creatorId") == uid } ?: fail(404, "character not found")

private fun Call.own(cid: Long): Rec = char(cid).takeIf { it.l("creatorId") == uid } ?: fail(403, "not your character")

private fun listed(c: Rec) = c.i("scope") != SCOPE_PRIVATE && c.i("pubStat") == PUB_PUBED

/** A character as the app reads it (CharacterInfoResponse, CharacterItem, DlcInfo), with this user's view. */
internal fun Call.view(c: Rec): Rec {
    val cid = c.l("cid")!!
    val role = st.roles[uid to cid]
    return (c + rec(
        "imCid" to imCidOf(c), "objectType" to if (isDlc(c)) FEED_DLC else FEED_CHARACTER,
        "commentCount" to st.comments.values.count { it.l("cid") == cid && it["mid"] == null },
        "memoryCount" to st.memories.values.count { it.l("cid") == cid },
        "sessionUsed" to st.sessions.values.any { it.l("uid") == uid && it.l("cid") == cid && it.list<Rec>("_msgs").any { m -> m.i("sentter") == SENT_USER } },
        "roleHaveSet" to if (role != null) 1 else 0,
    ) + (role ?: emptyMap())).toMutableMap()
}

private fun Call.page(all: List<Rec>): Map<String, Any?> {
    val offset = body.l("offset") ?: 0
    val size = body.l("size") ?: 10
    val items = all.drop(offset.toInt()).take(size.toInt()).map { view(it) }
    return mapOf("items" to items, "more" to (offset + items.size < all.size), "offset" to offset + items.size)
}

private fun Call.genderFilter(c: Rec) = body.i("gender").let { g -> (g != GENDER_MAN && g != GENDER_WOMAN) || c.i("gender") == g }

private val childTags = listOf("smile", "glasses", "long hair", "armor", "school uniform", "night sky", "flowers", "cat ears")

private fun suggestTags(text: String): Map<String, Any?> {
    val all = childTags.mapIndexed { i, t -> mapOf("cname" to t, "fid" to (i / 4 + 1L), "id" to 11L + i, "key" to t) }
    return mapOf("SuggestTags" to all.filter { text.contains(it["cname"] as String, true) }.ifEmpty { all.take(3) })
}

internal fun Call.suggestTagsFor(c: Rec) = suggestTags(listOf(c["chname"], c["shortInfo"], c["oneInfo"], c["tagNameArr"]).joinToString(" "))

/** Queues a notice from the IM system account [from] (svr_3001 likes, svr_3002 comments, svr_3003 new content) to the user [to]
 *  about what this user did (NoticeType2 [type2]: 1 comment, 2 like, 3 create); none to oneself. */
private fun Call.notice(from: String, to: Long?, type2: Int, cid: Long?, fields: Map<String, Any?>) {
    if (to == null || to == uid) return
    val ch = st.chars[cid]
    val mem = fields.l("memoryId")?.let { st.memories[it] }
    val id = "tim-${java.util.UUID.randomUUID()}"
    val data = mapOf(
        "mid" to id, "uid" to uid, "username" to me["username"], "userAvatar" to me["avatar"], "ctime" to st.now() / 1000,
        "cid" to cid, "fid" to ch?.get("fid"), "charName" to ch?.get("chname"), "charAvatar" to ch?.get("avatar"), "memoryAvatar" to mem?.get("avatar"),
        "noticeType" to if (mem != null) 3 else if (ch != null && isDlc(ch)) 2 else 1, "noticeType2" to type2, // NoticeType MemoryBall, DLC, Character
    ) + fields
    st.outbox += ImHub.Message(id, from, "u$to", BackendStandIn.toJson(data), st.now())
}

/** A notice about the comment [c]: a reply names its thread (cmid) and itself (subCmid). */
private fun Call.commentNotice(from: String, to: Long?, type2: Int, c: Rec, title: String) {
    val sub = c.l("cfid") != 0L
    notice(from, to, type2, c.l("cid") ?: st.memories[c.l("mid")]?.l("cid"), mapOf("cmid" to if (sub) c["cfid"] else c["id"],
        "subCmid" to if (sub) c["id"] else null, "content" to c["content"], "title" to title, "memoryId" to c["mid"]))
}

/** A published story takes its character's visibility; the character's creator hears of it once (svr_3003). */
private fun Call.publish(story: Rec) {
    val parent = st.chars[story.l("fid")]?.takeIf { story.i("pubStat") == PUB_PUBED } ?: return
    story["scope"] = parent["scope"]
    if (story.put("_told", true) == null) notice("svr_3003", parent.l("creatorId"), 3, story.l("cid"), mapOf("title" to "published a story", "content" to story["chTitle"]))
}

private fun Call.comment(id: Long): Rec = st.comments[id] ?: fail(404, "comment not found")

private fun Call.commentView(c: Rec, subs: Boolean = true): Map<String, Any?> {
    val id = c.l("id")!!
    val author = st.users[c.l("uid")]
    val replies = st.comments.values.filter { it.l("cfid") == id }
    return c + mapOf(
        "haveLiked" to (uid in c.ids("_likers")), "like" to c.ids("_likers").size, "reply" to replies.size,
        "uName" to (author?.s("username") ?: "deleted"), "uAvatar" to author?.s("avatar"),
        "scomments" to if (subs) replies.take(3).map { commentView(it, false) } else null,
    )
}

private fun Call.thread(cid: Long?, mid: Long?, cfid: Long?): List<Rec> {
    if (cfid != null && cfid != 0L) return st.comments.values.filter { it.l("cfid") == cfid }
    val top = st.comments.values.filter { it.l("cfid") == 0L && (if (mid != null) it.l("mid") == mid else it.l("cid") == cid && it["mid"] == null) }
    val byTime = body.l("order") == ORDER_TIME
    return top.sortedWith(compareByDescending<Rec> { it.i("istop") }.thenByDescending { if (byTime) it.l("ctime") else it.ids("_likers").size.toLong() }.thenByDescending { it.l("id") })
}

private fun Call.commentsData(items: List<Rec>, cid: Long?, mid: Long?, extra: Map<String, Any?>) = mapOf(
    "commentCount" to st.comments.values.count { if (mid != null) it.l("mid") == mid else it.l("cid") == cid && it["mid"] == null },
    "comments" to items.map { commentView(it) },
) + extra

internal fun characterRoutes() {
    api("/api/character/list", open = true) {
        val classify = body.s("classify")
        var all = st.chars.values.filter { listed(it) && genderFilter(it) }
        all = when (classify) {
            null, "", "new" -> all.sortedByDescending { it.l("ctime") }
            "feature" -> all.filter { it["_feature"] == true }
            else -> all.filter { it["classify"] == classify }.sortedByDescending { it.l("msgTotal") }
        }
        body.s("shuffle")?.let { all = all.shuffled(java.util.Random(it.hashCode().toLong())) }
        page(all)
    }
    api("/api/character/youthList", open = true) { page(st.chars.values.filter { listed(it) && it["_youth"] == true && genderFilter(it) }) }
    api("/api/search/index", open = true) {
        val kw = str("kw").trim()
        mapOf("chars" to st.chars.values.filter { c ->
            listed(c) && kw.isNotEmpty() && listOf(c["chname"], c["oneInfo"], c["shortInfo"], c["tagNameArr"]).any { it.toString().contains(kw, true) }
        }.map { view(it) })
    }
    api("/api/character/info", open = true) { view(char(long("cid"))) }
    api("/api/character/init") {
        mapOf("cid" to newChar(me, mapOf("chname" to str("chname"), "createType" to body["createType"]))["cid"])
    }
    api("/api/character/quickCreate") { newChar(me, body + mapOf("oneInfo" to body["shortInfo"], "scope" to SCOPE_PUBLIC, "pubStat" to PUB_PUBED)) }
    api("/api/character/update") { own(long("cid")).apply { edit(body) } }
    api("/api/character/charStatusSet") {
        val list = own(long("cid")).list<Rec>("charSetStatus")
        list.removeAll { it["ckey"] == body["ckey"] }
        list += rec("ckey" to body["ckey"], "cvalue" to body["cvalue"])
        null
    }
    api("/api/character/promptTags", open = true) {
        mapOf("items" to listOf("Look", "Scene").mapIndexed { i, name ->
            mapOf("cname" to name, "id" to i + 1L, "sort" to i + 1L, "childTagModels" to childTags.drop(i * 4).take(4).mapIndexed { j, t ->
                mapOf("cname" to t, "fid" to i + 1L, "id" to 11L + i * 4 + j, "key" to t)
            })
        })
    }
    api("/api/character/suggestTags") { suggestTagsFor(char(long("cid"))) }
    api("/api/character/textCheck", open = true) { mapOf("check" to (forbiddenIn(str("text")) == null)) }
    api("/api/character/expendInfo") {
        val name = str("chname")
        val info = body.s("shortInfo").orEmpty()
        mapOf("greeting" to "Hello, I am $name. ${info.take(60)}".trim(), "oneInfo" to info.ifBlank { name }.take(30))
    }
    api("/api/character/getVoiceMix") { mapOf("cid" to long("cid"), "setting" to (st.mixes[long("cid")] ?: "{}")) }
    api("/api/character/setVoiceMix") {
        val c = own(long("cid"))
        st.mixes[long("cid")] = str("setting")
        val ttsid = st.next()
        c["voice"] = ttsid
        mapOf("ttsid" to ttsid)
    }
    api("/api/character/myCreated") {
        val mine = st.chars.values.filter { it.l("creatorId") == uid && !isDlc(it) }.sortedByDescending { it.l("utime") }
        if (body.i("onlyId") == 1) mine.map { mapOf("cid" to it["cid"]) } else mine
    }
    api("/api/character/getChatSamples") { mapOf("cid" to long("cid"), "samples" to char(long("cid"))["guide"]) }
    api("/api/character/addChatSamples") { own(long("cid"))["guide"] = body["samples"]; null }
    api("/api/character/getRandomTxt", open = true) {
        val gender = body.i("gender") ?: 0
        val who = when (gender) { GENDER_MAN -> "young man"; GENDER_WOMAN -> "young woman"; else -> "traveller" }
        val n = st.next()
        mapOf("shortInfo" to mapOf("classtify" to "category_fiction", "content" to "A $who with a secret, story #$n.", "ctype" to 1, "gender" to gender, "id" to n))
    }
    api("/api/upload/genImg") {
        checkText(body.s("content"))
        val seed = "${body["content"]}|${body["style"]}|${body["srcUrl"]}|${body["promptTags"]}"
        List(4) { genImage("$seed#$it") }
    }
    api("/api/upload/randomImg") { List(4) { genImage("random|${body["gender"]}#$it") } }
    api("/api/roleSet/updateRole") {
        val cid = long("cid")
        char(cid)
        checkText(body.s("roleNickname"), body.s("roleDescribe"))
        val roleId = body.l("roleId")?.takeIf { it != 0L } ?: st.next()
        st.roles[uid to cid] = rec("roleId" to roleId, "roleNickname" to body["roleNickname"], "roleGender" to body["roleGender"], "roleDescribe" to body["roleDescribe"])
        mapOf("role_id" to roleId)
    }

    api("/api/dlc/add") {
        val parent = char(long("fid"))
        if (isDlc(parent)) fail(400, "a story belongs to a character")
        val c = newChar(me, mapOf("chname" to parent["chname"], "classify" to parent["classify"], "gender" to parent["gender"]) + body)
        c["chtype"] = CHTYPE_DLC
        c["fid"] = parent["cid"]
        publish(c)
        mapOf("cid" to c["cid"])
    }
    api("/api/dlc/update") { own(long("cid")).takeIf(::isDlc)?.apply { edit(body); publish(this) } ?: fail(404, "story not found"); null }
    api("/api/dlc/list", open = true) {
        val fid = long("fid")
        st.chars.values.filter { isDlc(it) && it.l("fid") == fid && (it.i("scope") != SCOPE_PRIVATE || it.l("creatorId") == uid) }.map { view(it) }
    }
    api("/api/dlc/info", open = true) { view(char(long("cid")).takeIf(::isDlc) ?: fail(404, "story not found")) }

    api("/api/comment/getComments", open = true) {
        val all = thread(body.l("cid"), body.l("mid"), null)
        val offset = body.l("offset") ?: 0
        val items = all.drop(offset.toInt()).take((body.l("size") ?: 20).toInt())
        commentsData(items, body.l("cid"), body.l("mid"), mapOf("more" to (offset + items.size < all.size), "offset" to offset + items.size))
    }
    api("/api/comment/getSubComments", open = true) {
        val subs = thread(null, null, long("id"))
        val offset = body.l("offset") ?: 0
        val items = subs.drop(offset.toInt()).take((body.l("size") ?: 20).toInt())
        val parent = comment(long("id"))
        commentsData(items, parent.l("cid"), parent.l("mid"), mapOf("more" to (offset + items.size < subs.size), "offset" to offset + items.size))
    }
    api("/api/comment/getCommentsById", open = true) {
        val cid = body.l("cid")
        val mid = body.l("mid")
        val anchor = body.l("id")?.let { st.comments[it] }
        val list = thread(cid, mid, body.l("cfid"))
        val size = body.i("size") ?: 20
        val at = list.indexOfFirst { it["id"] == anchor?.get("id") || it["id"] == anchor?.get("cfid") }.coerceAtLeast(0)
        val from = body.l("dnOffset")?.toInt() ?: body.l("upOffset")?.let { (it.toInt() - size).coerceAtLeast(0) } ?: at
        val to = body.l("upOffset")?.toInt()?.coerceAtMost(list.size) ?: minOf(list.size, from + size)
        val items = if (from < to) list.subList(from, to) else emptyList()
        commentsData(items, cid, mid, mapOf("more" to (to < list.size), "downMore" to (to < list.size), "upMore" to (from > 0),
            "offset" to to, "dnOffset" to to, "upOffset" to from))
    }
    api("/api/comment/info", open = true) { commentView(comment(long("id"))) }
    api("/api/comment/add") {
        val content = str("content").trim()
        if (content.isEmpty()) fail(400, "comment is empty")
        checkText(content)
        val parent = body.l("cfid")?.takeIf { it != 0L }?.let { comment(it) }
        val cid = parent?.l("cid") ?: body.l("cid")
        val mid = parent?.l("mid") ?: body.l("mid")
        val ownerOf = mid?.let { st.memories[it]?.l("creatorId") } ?: cid?.let { char(it).l("creatorId") } ?: fail(400, "cid or mid is required")
        val replied = body.l("csid")?.let { st.comments[it] } ?: parent
        val atUser = body.l("atUid")?.let { st.users[it] }
        val id = st.next()
        val c = rec(
            "id" to id, "cid" to cid, "mid" to mid, "cfid" to (parent?.l("id") ?: 0L), "csid" to body.l("csid"), "content" to content,
            "ctime" to st.now() / 1000, "uid" to uid, "atUid" to atUser?.get("uid"), "atName" to atUser?.get("username"),
            "atUids" to atUser?.let { listOf(mapOf("uid" to it["uid"], "userName" to it["username"])) },
            "istop" to 0, "isCreator" to if (ownerOf == uid) 1 else 0, "cmedUid" to (replied?.l("uid") ?: ownerOf),
            "ctarget" to (replied?.l("id") ?: mid ?: cid), "_likers" to mutableSetOf<Long>(),
        )
        st.comments[id] = c
        commentNotice("svr_3002", c.l("cmedUid"), 1, c, if (replied != null) "replied to your comment" else "commented on ${if (mid != null) "your memory ball" else st.chars[cid]?.get("chname")}")
        commentView(c)
    }
    api("/api/comment/like") {
        val c = comment(long("id"))
        if (body.i("type") != OPEN) c.ids("_likers").remove(uid) else if (c.ids("_likers").add(uid)) commentNotice("svr_3001", c.l("uid"), 2, c, "liked your comment")
        null
    }
    api("/api/comment/delete") {
        val c = comment(long("id"))
        val owner = c.l("mid")?.let { st.memories[it]?.l("creatorId") } ?: st.chars[c.l("cid")]?.l("creatorId")
        if (c.l("uid") != uid && owner != uid) fail(403, "not your comment")
        st.comments.values.removeAll { it === c || it.l("cfid") == c.l("id") }
        null
    }
    api("/api/comment/top") {
        val c = comment(long("id"))
        val owner = c.l("mid")?.let { st.memories[it]?.l("creatorId") } ?: st.chars[c.l("cid")]?.l("creatorId")
        if (owner != uid) fail(403, "only the creator may pin comments")
        c["istop"] = body.i("type")
        null
    }
    api("/api/comment/report") { comment(long("id")); st.reports += body + ("by" to uid); null }
    api("/api/comment/getLikesByIds", open = true) {
        mapOf("likes" to body.list<Number>("ids").map { it.toLong() }.map { mapOf("id" to it, "haveLiked" to (st.comments[it]?.ids("_likers")?.contains(uid) == true)) })
    }
    api("/api/comment/clearTotal") { null }
}
