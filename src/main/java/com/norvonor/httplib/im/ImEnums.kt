package com.norvonor.httplib.im

/** Kind of an IM chat message ([ImMsgData.mtype]). */
enum class ImMsgMtype(val value: Int) { Normal(1), SafeNotify(2), CharacterCard(3), SuggestReply(4), DLC_GUIDE(5) }

/** Content type of a chat message ([ImMsgData.ctype]). */
enum class ChatType(val value: Int) { Text(1), Audio(2) }

/** Who sent a chat message ([ImMsgData.sentter]). */
enum class ImMsgSentter(val value: Int) { User(1), AI(2) }

/** [ImMsgData.utype]: a message whose reply may not be modified. */
enum class ImMsgUType(val value: Int) { NoModify(1) }

/** [ImMsgData.replyType] of a suggested reply. */
enum class ImReplyType(val value: Int) { User(1), AI(2) }

/** What a system notice ([ImSysMsg.noticeType]) is about. */
enum class NoticeType(val value: Int) { Character(1), DLC(2), MemoryBall(3) }

/** What happened, for a system notice ([ImSysMsg.noticeType2]). */
enum class NoticeType2(val value: Int) { Comment(1), Like(2), Create(3) }

/** Error codes [ImHelper] reports itself, beside the IM SDK's own. */
enum class ImError(val value: Int) { NoUid(-100) }

/** Analytics name of a suggested opener, by its reply type. */
fun openerTypeName(type: Int?): String = replyTypeLabel(type)
