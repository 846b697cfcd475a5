// Stand-in for the IM service's cloud side (Tencent IM's message relay and roaming history): the backend
// stand-in sends each chat message and character reply here; the IM SDK stand-in delivers them to the app.
package com.elberio.backend

object ImHub {
    /** [data] is the custom message payload, the ImMsgData JSON; [time] is in milliseconds; [modified]: a new payload of message [msgId]. */
    data class Message(val msgId: String, val from: String, val to: String, val data: String, val time: Long, val modified: Boolean = false)

    private val messages = mutableListOf<Message>()
    private val listeners = HashMap<String, MutableList<(Message) -> Unit>>()

    /** Stores [msg] (a modified one in place of the message with its id, keeping its time) and hands it, on the caller's thread, to the listeners of its receiver and of its sender. */
    fun send(msg: Message) {
        val (stored, targets) = synchronized(this) {
            val at = if (msg.modified) messages.indexOfFirst { it.msgId == msg.msgId } else -1
            val stored = if (at >= 0) msg.copy(time = messages[at].time).also { messages[at] = it } else msg.also { messages += it }
            Pair(stored, listeners[msg.to].orEmpty() + if (msg.from == msg.to) emptyList() else listeners[msg.from].orEmpty())
        }
        targets.forEach { it(stored) }
    }

    /** The messages between [userA] and [userB], oldest first. */
    fun history(userA: String, userB: String): List<Message> = synchronized(this) { messages.filter { it.between(userA, userB) } }

    /** Removes the messages between [userA] and [userB] (a chat reset). */
    fun clear(userA: String, userB: String) = synchronized(this) { messages.removeAll { it.between(userA, userB) } }

    fun addListener(userId: String, l: (Message) -> Unit) = synchronized(this) { listeners.getOrPut(userId) { mutableListOf() } += l }

    fun removeListener(userId: String, l: (Message) -> Unit) = synchronized(this) { listeners[userId]?.remove(l) }

    internal fun reset() = synchronized(this) { messages.clear() }

    private fun Message.between(a: String, b: String) = (from == a && to == b) || (from == b && to == a)
}
