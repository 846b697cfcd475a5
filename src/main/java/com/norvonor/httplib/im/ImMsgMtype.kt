package com.norvonor.httplib.im

/**
 * Kind of an IM message (ImMsgData.mtype): a plain chat line, a DLC guide line, suggested replies,
 * a safety notice or a character card.
 */
enum class ImMsgMtype(val value: Int) {
    Normal(1),
    DLC_GUIDE(2),
    SuggestReply(3),
    SafeNotify(4),
    CharacterCard(5),
}
